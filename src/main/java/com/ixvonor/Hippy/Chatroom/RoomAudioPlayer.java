/*
 * Wraps one MediaPlayer that plays a looping room background track from a URL. playMusic builds a
 * player for a URL and prepares it synchronously, replacing any existing one. play, pause and
 * changePlayStatus then drive that same player, and releasePlayer frees it. The status string, the
 * last URL and the player are shared fields, so each call sees what earlier calls left. play and
 * changePlayStatus fall back to building a player when none exists yet.
 */
package com.ixvonor.Hippy.Chatroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;

import java.io.IOException;

public class RoomAudioPlayer {

    /**
     * Last requested state. The prepared callback in playMusic reads it and starts playback only
     * when it is "play".
     */
    String status = "pause";
    String audio_url = null;
    MediaPlayer mediaPlayer = null;
    private ProgressDialog progressDialog;
    /**
     * initialStage and playPause are written only by the Player task.
     */
    private boolean initialStage = true;
    private boolean playPause;
    private Button btn;
    /**
     * pause sets this to false; play starts the player whether it is true or false.
     */
    boolean play = true;

    Activity context;

    public RoomAudioPlayer(Activity context){
        this.context = context;
    }

    /**
     * With a player, this toggles it, pausing if it is playing and starting it otherwise, whatever
     * status is passed. Without a player, it builds one only if url is non-null.
     */
    public void changePlayStatus(String status,String url){
        this.status = status;
        audio_url = url;
        Log.d("pauseis---",  "false");

        if(mediaPlayer!= null){

            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                Log.d("pauseis","pause......");
            }else {
                mediaPlayer.start();
                Log.d("pauseis","play.........");
            }
        }else if(audio_url!= null){
            playMusic(status,audio_url);
        }

    }

    /**
     * Without a player, this builds one from the last stored URL, so a URL must have been given
     * earlier through playMusic or changePlayStatus.
     */
    public void play(String status){
        this.status = status;
        if(mediaPlayer!= null){

            if (play == false) {
                mediaPlayer.start();  // mediaPlayer.start() method will start the audio  //
            } else {
                mediaPlayer.start();
            }
        }
    else{
        playMusic(status,audio_url);
    }

    }

    /**
     * Both branches pause and clear play, so the result doesn't depend on whether it was playing.
     * Without a player, nothing happens.
     */
    public void pause(String status){
        this.status = status;
        if(mediaPlayer!= null){

            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                play=false;
            }else {
                mediaPlayer.pause();
                play=false;

            }

        }

    }
    /**
     * Ends with a fresh player, or with none when the source can't be prepared. An existing one is
     * released first, then the method calls itself once with mediaPlayer null.
     */
    public void playMusic(String status,String url){
        audio_url = url;
        this.status = status;
        Log.d("playstsusisssdsds",status);
        if (mediaPlayer == null){
            Log.d("playstsusis====",status+"--Audiousris-"+url);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                // prepare() blocks the calling thread. On IOException the player is released and
                // dropped, so the next call builds a new one.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }

            // Looping makes the track repeat on its own, so the completion listener below isn't
            // reached during normal looping playback.
            mediaPlayer.setLooping(true);
            // The callback reads the status field when it runs, so a status other than "play" set
            // before then keeps the track from starting.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (RoomAudioPlayer.this.status.equals("play")){
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    mediaPlayer.start();
                }
            });




        }else{
            // Start over with a fresh player for the new source
            releasePlayer();
            playMusic(status,url);

        }
    }

    /**
     * Builds a player the same way as playMusic, except that the prepared callback starts it
     * whatever the status. With an existing player, it doesn't rebuild: it starts the player for
     * "play" unless it is already playing, and pauses it for any other status.
     */
    private void startMediaPlayer(String status,String url){
        audio_url = url;
        this.status = status;
        Log.d("playstsusis",status);
        if (mediaPlayer == null){
            Log.d("playstsusis====",status+"--Audiousris-"+url);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }

            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    mediaPlayer.start();
                }
            });




        }else{
            if(status.equals("play")){
                if (mediaPlayer.isPlaying()){
                    Log.d("play:::::2",status);
                }else {
                    Log.d("play:::::3",status);
                    mediaPlayer.start();
                }
            }else{
                Log.d("play:::::",status);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Does nothing without a player. After it, mediaPlayer is null, so the next playMusic builds a
     * new one. If stop throws, the player is still released.
     */
    public void releasePlayer(){
        Log.d("releaeeplayer",  "eeeeReleaee player");

        if(mediaPlayer!=null) {

            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Prepares the shared player on a background thread and starts it in onPostExecute on the main
     * thread. mediaPlayer must be non-null before execute is called.
     */
    class Player extends AsyncTask<String,Void,Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean prepared = false;

            try {
                Log.d("pauseis---",  "enter");

                mediaPlayer.setDataSource("http://audio-host.example//API/upload/groupchat_background/1588399982642.mp3");

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion clears initialStage and stops and resets the player, so it
                        // needs a data source and a new prepare before it can play again.
                        initialStage = true;
                        playPause = false;
                        mp.stop();
                        mp.reset();
                    }
                });

                Log.d("pauseis---",  "prepare");

                mediaPlayer.prepare();

                // Stays false when setDataSource or prepare throws.
                prepared = true;

            } catch (Exception e) {
                Log.d("MyAudioStreamingApp", e.getMessage());
                Log.d("pauseis---",  "Exception");

                prepared = false;

            }

            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            Log.d("pauseis---",  "start");

            // Runs on the main thread after doInBackground; it starts the shared player and marks
            // initialStage false.
            mediaPlayer.start();
            initialStage = false;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }

}
