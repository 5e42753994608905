/*
 * Viewer screen that reads the broadcast id, author and name from its intent, then fetches the
 * live list once to find that broadcast's stream and plays it with ExoPlayer. A gift button opens
 * OpentGiftFragmnet over the player, and a Realtime Database listener on the author's refresh node
 * reloads the latest sender for this broadcast and shows it. The player pauses and resumes with
 * the activity and is released on destroy.
 */
package com.ixvonor.Hippy.PlayLiveVideo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.OpentGiftFragmnet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the live broadcast of extras "id" (broadcast), "author" (the broadcaster's user id) and
 * "name"; gifts go to the author through OpentGiftFragmnet and show when RefreshRoomGift/<author>
 * changes.
 */
public class PlayLiveStreamingVideo extends AppCompatActivity {
    String id, author, name;
    /**
     * Stays null until the broadcast is found, which is why each lifecycle method checks it.
     */
    SimpleExoPlayer player;
    TextView live_gift_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_live_streaming_video);
        id = getIntent().getStringExtra("id");
        author = getIntent().getStringExtra("author");
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.live_name)).setText(name);
        live_gift_text = findViewById(R.id.live_gift_text);
        findViewById(R.id.live_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Open_Gift();
            }
        });
        // Both start at once, and the gift listener does not wait for the player.
        Call_Api_For_Broadcast();
        Listen_Gift();
    }

    /**
     * Finds this broadcast in the list service and plays its resourceUri.
     */
    private void Call_Api_For_Broadcast() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // GET with no body; the reply is expected to carry a results array.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Variables.livedata, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_live", response.toString());
                // optJSONArray gives null when results is missing, which falls through to the
                // ended toast.
                JSONArray results = response.optJSONArray("results");
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject object = results.optJSONObject(i);
                        // Matched by comparing id as a string, so a numeric server id still
                        // matches its text form.
                        if (object.optString("id").equals(id)) {
                            Set_Player(Variables.base_url + object.optString("resourceUri"));
                            // Returning here skips the ended toast below.
                            return;
                        }
                    }
                }
                // Reached when no entry has this id, e.g. after the broadcaster stopped and the
                // listing was removed.
                Toast.makeText(PlayLiveStreamingVideo.this, "This live has ended", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PlayLiveStreamingVideo.this, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Clears Volley's cache so an old listing is not reused.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjReq);
    }

    private void Set_Player(String url) {
        // Built only here, once per successful lookup.
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.live_player)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void Open_Gift() {
        OpentGiftFragmnet opentGiftFragmnet = new OpentGiftFragmnet();
        Bundle bundle = new Bundle();
        // The gift target key is the author's user id, not a video id; room_id and id both carry
        // the broadcast id.
        bundle.putString("video_id", author);
        bundle.putString("room_id", id);
        bundle.putString("room_name", name);
        bundle.putString("action", "LiveGift");
        bundle.putString("id", id);
        opentGiftFragmnet.setArguments(bundle);
        // Uses the platform fragment manager, and addToBackStack lets back remove the gift panel
        // before leaving the screen.
        getFragmentManager().beginTransaction()
                .add(R.id.live_gift_container, opentGiftFragmnet)
                .addToBackStack(null)
                .commit();
    }

    /**
     * OpentGiftFragmnet writes GiftUpdation/Gift/<id> (the sender) and then RefreshRoomGift/<author>.
     */
    private void Listen_Gift() {
        // Fires once with the current value on attach, then on each change.
        FirebaseDatabase.getInstance().getReference("RefreshRoomGift").child(author).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Nothing happens until the node has been written at least once.
                if (!dataSnapshot.exists()) {
                    return;
                }
                // A single read per refresh, so each change shows the sender stored at that
                // moment.
                FirebaseDatabase.getInstance().getReference("GiftUpdation").child("Gift").child(id)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot gift) {
                                if (gift.exists()) {
                                    // Only the latest sender is shown, and each gift replaces the
                                    // previous text.
                                    live_gift_text.setText(gift.child("sender_name").getValue() + " sent a gift");
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses playback without releasing, so onResume can continue the same player.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Released only if playback was ever set up.
            player.release();
        }
    }
}
