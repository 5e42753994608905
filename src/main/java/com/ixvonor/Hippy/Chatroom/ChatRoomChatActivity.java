/*
 * Runs a voice chat room screen: it joins an Agora voice channel named by room_id and keeps
 * Firebase listeners on the room's seats, messages, theme, background audio, topic and
 * gift-refresh node, redrawing the seat grid, chat list and header on each change. A non-owner may
 * unmute only while holding a seat, and losing the seat mutes them again. The user whose id equals
 * user_id acts as owner and changes the topic, lock, theme, cover and background track. The track
 * is uploaded through Retrofit and then played or paused on every device by the Firebase listener.
 * The edit flag stops lifecycle teardown while a picker or editor launched here is open.
 */
package com.ixvonor.Hippy.Chatroom;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvonor.Hippy.FilePath;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.PlayChatRoomMusic;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements JoinInterface through joingroup and is passed to SetChair_Group_Adapter as its last
 * argument. It is also the chat box's editor listener, the click listener for most header and
 * footer views, and the ExoPlayer event listener. Several fields are public static, so values such
 * as room_id, user_id and the header TextViews are readable from other classes without an
 * instance.
 */
public class ChatRoomChatActivity extends AppCompatActivity implements JoinInterface, TextView.OnEditorActionListener, View.OnClickListener, MenuItem.OnMenuItemClickListener, Player.EventListener {
    private static final int REQUEST_PERMISSION = 1;
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final String LOG_TAG = ChatRoomChatActivity.class.getSimpleName();
    /**
     * Id of the room's owner, read from the intent extra user_id. Comparing it to member_user_id
     * decides every owner-only branch, such as showing the play button, editing the topic or
     * skipping the seat request.
     */
    public static String user_id = "";
    /**
     * Room key from the intent. It names the room's child under every Firebase node used here and
     * is also the Agora channel name passed to joinChannel.
     */
    public static String room_id = "";
    private ImageView onEncCallClicked;
    private RtcEngine mRtcEngine = null;
    /**
     * Both callbacks wrap their work in runOnUiThread, so the follow-up toast logic runs on the
     * main thread whatever thread the engine calls from.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid, reason);
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserVoiceMuted(uid, muted);
                }
            });
        }
    };
    private RecyclerView recyclerView;
    private ImageView sendbtn;
    private EditText msgedittext;
    private List<GroupChatModel> mChat;
    private List<GroupChatModel> listWelcome;
    private ImageView profile_image;
    public static TextView name,editTopic;
    public static TextView total_join;
    public static TextView total_gift;
    public static TextView level;
    private RecyclerView chatlist;
    private static final int IMAGE_REQUEST = 105;
    private static final int IMAGE_REQUEST_COVER = 106;
    private Uri imageUri;
    private StorageTask uploadTask;
    private StorageReference storageReference;
    public static String desc = "";
    private LinearLayout geft_image,ll_chat,ll_topic;
    private StorageReference fileReference;
    private ImageView imageView;
    private ImageView profile_image2, setting, music, play;
    public static TextView group_name;
    private List<GroupRoomModel> data_list;
    public static String image_url = "";
    public static String member_user_id = "";
    public static int SELECT_AUDIO = 101;
    private Call callupload;
    private Intent intent;
    private List<GroupRoomModel> setChair_list;
    /**
     * Upload-name switch for uploadMusic: while it holds "no" the file is uploaded under a fresh
     * timestamp name, otherwise under the current audio_name.
     */
    private String audioUrl = "no";
    private String audio_name = "no";
    private boolean isPlaying = false;
    /**
     * Background track URL last read from ChatAudioBackground. The sentinel "no" means no track,
     * and the play button ignores taps while it holds it.
     */
    private String audio_url = "no";
    private String sender_name = "";
    /**
     * exist_url and exist_status record what this device last applied to its own player, so
     * setBackgroundAudio can tell a new track apart from a play or pause change on the same track.
     */
    private String exist_url = "no";
    private String exist_status = "pause";
    String play_status = "pause";
    String theme_status = "yes";
    String theme_name = "";
    String theme_url = "";
    String audio_new = "no";
    /**
     * Shared play state copied from ChatAudioBackground. It starts as "deactive", so a play tap
     * before the first read writes "pause", because only "pause" is flipped to "play".
     */
    String audio_status = "deactive";
    String audio_url22 = "";
    /**
     * Raw body of the last level response, handed unparsed to RoomLevel_Details when the level
     * text is tapped. It stays null until getLevel gets an answer.
     */
    String level_details = null;
    private RequestQueue requestQueue;
    public static String topic="";
    LinearLayout home;
    TextView roomid;
    PlayChatRoomMusic playChatRoomMusic;
    private boolean existUser = false;
    /**
     * Holds every listener added through listenInRoom with the query it is attached to, so
     * onDestroy can detach them all. It is keyed by listener, so the same listener object
     * registered twice keeps only its last query.
     */
    private final HashMap<ValueEventListener, Query> roomListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_chat);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        home=findViewById(R.id.home);
        roomid=findViewById(R.id.roomid);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting edit to 1 before leaving tells onPause, onStop and onDestroy not to
                // leave the voice channel, free the seat or stop the music while EditChatRoom is
                // on top. onResume sets it back to 0, and the reply comes back under request code
                // 102.
                edit = 1;
                Intent intent = new Intent(ChatRoomChatActivity.this,
                        EditChatRoom.class);
                startActivityForResult(intent, 102);
                openEdit = true;
            }
        });

        // Shared Volley queue from Variables; getLevel adds its requests to it.
        requestQueue = Variables.requestQueue(this);
        mChat = new ArrayList<>();
        listWelcome = new ArrayList<>();
        data_list = new ArrayList<>();
        useridlist = new ArrayList<>();
        // Storage permission is asked first. Its result handler calls interAudioBroadcasting
        // again, so the voice join is retried once that dialog closes, whatever the answer.
        askPermission();
        // Per-visit id taken from the clock. It is used as curr_chat_id in messages, as the Agora
        // join argument and as this visit's key under TempChatMember, which
        // removeMesssageOnBackpress deletes on leaving.
        userchatid = String.valueOf(System.currentTimeMillis());
        recyclerView = findViewById(R.id.recyclerView);
        storageReference = FirebaseStorage.getInstance().getReference("uploads");
        // Signed-in user's id from shared preferences, falling back to "0" when none is stored.
        member_user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
        sender_name = Variables.sharedPreferences.getString(Variables.f_name, "0") + " " + Variables.sharedPreferences.getString(Variables.l_name, "0");
        image_url = Variables.sharedPreferences.getString(Variables.u_pic,"0");
        Log.d("member_user_id", member_user_id);
        intent = getIntent();
        // Lock state as passed in by the caller. The settings tap picks the Lock or Unlock label
        // from it, and updateRoomLock keeps it in step with what it writes.
        room_lock = intent.getStringExtra("room_lock");
        user_id = intent.getStringExtra("user_id");
        room_id = intent.getStringExtra("room_id");
        roomid.setText("Room id:"+room_id);
        desc = intent.getStringExtra("desc");
        imageView = findViewById(R.id.image);
        msgedittext = findViewById(R.id.msgedittext);
        msgedittext.setOnEditorActionListener(this);
        sendbtn = findViewById(R.id.sendbtn);
        sendbtn.setOnClickListener(this);
        chatlist = findViewById(R.id.chatlist);

        onEncCallClicked = findViewById(R.id.onEncCallClicked);
        onEncCallClicked.setOnClickListener(this);
        profile_image = findViewById(R.id.profile_image);
        name = findViewById(R.id.name);
        geft_image = findViewById(R.id.geft_image);
        geft_image.setOnClickListener(this);
        profile_image2 = findViewById(R.id.profile_image2);
        group_name = findViewById(R.id.group_name);
        total_join = findViewById(R.id.total_join);
        level = findViewById(R.id.level);
        level.setOnClickListener(this);
        total_gift = findViewById(R.id.total_gift);
        setting = findViewById(R.id.setting);
        setting.setOnClickListener(this);
        music = findViewById(R.id.music);
        music.setOnClickListener(this);
        play = findViewById(R.id.play);
        play.setOnClickListener(this);
        ll_chat = findViewById(R.id.ll_chat);
        editTopic = findViewById(R.id.editTopic);
        editTopic.setOnClickListener(this);
        ll_topic = findViewById(R.id.ll_topic);
        ll_topic.setOnClickListener(this);
        roomAudioPlayer = new RoomAudioPlayer(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Stacking from the end keeps the list anchored to the bottom, so the newest chat lines
        // are the ones in view.
        linearLayoutManager.setStackFromEnd(true);
        chatlist.setLayoutManager(linearLayoutManager);
        // Order matters here. playermusic builds the player before getBackgroundAudio can ask it
        // to play. addChatContent puts the two local greeting lines into mChat before
        // ChecksendJoinMessage leads to readMessage appending the room's messages after them.
        playermusic();
        interAudioBroadcasting();
        getGroupList();
        addChatContent();
        ChecksendJoinMessage();
        setProfile();
        getBackgroundTheme();
        getTopic(room_id,user_id);
        getLevel();
        refreshRoomGift();
        getBackgroundAudio(play_status);
    }

    private Uri uri;

    /**
     * Builds the ExoPlayer and the data-source and extractor factories that play and PlayMusic
     * reuse. REPEAT_MODE_ALL loops the background track until it is paused or released.
     */
    private void playermusic() {
        trackSelector = new DefaultTrackSelector();
        trackSelector.setParameters(
                trackSelector.buildUponParameters().setMaxVideoBitrate(300));
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);
        dataSourceFactory = new DefaultDataSourceFactory(this, "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        mainHandler = new Handler();

    }

    private void setProfile() {
        // Only the owner sees the chat input row and the play button; for everyone else both are
        // hidden.
        if (user_id.equals(member_user_id)) {
            ll_chat.setVisibility(View.VISIBLE);
            play.setVisibility(View.VISIBLE);

        } else
        {
            ll_chat.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
        }
        // The Picasso loads and text setters run inside a catch-all, so a failure while loading
        // the room picture or name is dropped silently.
        try {
            Picasso.get().load(intent.getStringExtra("image")).placeholder(R.drawable.profile_image_placeholder).into(profile_image);
            Picasso.get().load(intent.getStringExtra("image")).placeholder(R.drawable.profile_image_placeholder).into(profile_image2);
            name.setText(intent.getStringExtra("name"));
            group_name.setText(intent.getStringExtra("name"));
        } catch (Exception e) {

        }

    }

    /**
     * Keeps the seat grid in step with ChatRoomMember/room_id. Each change rebuilds the seat list,
     * the shared GroupList.data_list, the list of seated user ids and the seated count. It then
     * redraws the grid and writes the count back to the room entry.
     */
    private void getGroupList() {
        Log.d("roomidissssdsd", intent.getStringExtra("room_id"));
        listenInRoom(FirebaseDatabase.getInstance().getReference("ChatRoomMember").child(intent.getStringExtra("room_id")), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // All three lists and the counter are reset first because each snapshot holds the
                // whole room, not just what changed.
                data_list.clear();
                GroupList.data_list.clear();
                useridlist.clear();
                countUser = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    GroupRoomModel groupRoomModel = snapshot.getValue(GroupRoomModel.class);
                    data_list.add(groupRoomModel);

                    // A user_id of "0" marks an empty seat, the form removeChair writes. Empty
                    // seats stay in data_list for the grid but are left out of the count and the
                    // id list. Example: seats with ids "0", "17", "0", "23" give countUser 2 and
                    // useridlist ["17", "23"].
                    if (!groupRoomModel.getUser_id().equals("0")){
                        GroupList.data_list.add(groupRoomModel);
                        countUser++;

                        useridlist.add(groupRoomModel.getUser_id());

                    }
                    Log.e("groupvalueis", "=======" + groupRoomModel.getF_name());
                    Log.e("groupvalueis", "=======" + snapshot.child("status").getValue());

                }
                // Passes data_list itself, so the grid adapter is rebuilt over the same list
                // object that was just filled.
                setChairforMember2(data_list);
                total_join.setText(String.valueOf(countUser));
                // Writes the seated count into total_join of the ChatRoom entry for this room, on
                // every seat change seen by each device that has the room open.
                setTotal_join(String.valueOf(countUser));
                Log.d("data_list_size", String.valueOf(countUser));

                // A non-owner whose id is no longer among the seated ids, for instance after the
                // owner removed them, is forced to muted when an engine exists. The mic button
                // turns red and selected and userlogin drops, so onLocalAudioMuteClicked then
                // refuses to unmute them.
                if (!useridlist.contains(member_user_id)&&!user_id.equals(member_user_id)) {
                    if (mRtcEngine!=null){


                        ImageView button = findViewById(R.id.mic_btn);
                        button.setSelected(true);
                        button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);

                        mRtcEngine.muteLocalAudioStream(button.isSelected());
                        userlogin = false;
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("grouperrrree", databaseError.getDetails());
            }
        });
    }

    /**
     * Adds a listener that lasts while this room is open; onDestroy removes it.
     */
    private void listenInRoom(Query query, ValueEventListener listener) {
        query.addValueEventListener(listener);
        // addValueEventListener delivers the current data once and then every later change until
        // the listener is removed, which onDestroy does using this map.
        roomListeners.put(listener, query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so edit is still 1 while a picker's result is
        // handled. Resetting it here makes the next real departure tear the room down again.
        edit = 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop destroyed the voice engine and left the channel; join again as on entering.
        if (mRtcEngine == null) {
            interAudioBroadcasting();
        }
    }

    private void updateStatus(String status) {

        Log.d("useridccccc", member_user_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoomMember").child(room_id);

        reference.orderByChild("user_id").equalTo(member_user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("online", status);
                    reference.child(path).updateChildren(map1);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });

    }

    private void setChairforMember(List<GroupRoomModel> model) {

        setChair_list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            GroupRoomModel groupRoomModel = new GroupRoomModel();
            groupRoomModel.setUser_id("0");
            groupRoomModel.setPosition(String.valueOf(i + 1));
            groupRoomModel.setF_name("0");
            groupRoomModel.setL_name("0");
            groupRoomModel.setOnline("0");
            groupRoomModel.setStatus("0");
            groupRoomModel.setType("0");
            setChair_list.add(groupRoomModel);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetChair_Group_Adapter linearAdapter = new SetChair_Group_Adapter(this, setChair_list, data_list, this);
        recyclerView.setAdapter(linearAdapter);
        linearAdapter.notifyDataSetChanged();
    }

    boolean userlogin = false;
    List<String> useridlist;
    int countUser = 0;
    String room_lock = "no";

    int edit = 0;
    int join_grount = 0;
    boolean openEdit = false;

    /**
     * Shows whatever seats the snapshot held, four per row. A new layout manager and adapter are
     * made on every seat change rather than notifying the old adapter.
     */
    private void setChairforMember2(List<GroupRoomModel> model) {
        setChair_list = new ArrayList<>();
        Log.d("membersizeis", "" + model.size());

        setChair_list = model;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetChair_Group_Adapter linearAdapter = new SetChair_Group_Adapter(this, setChair_list, data_list, this);
        recyclerView.setAdapter(linearAdapter);
        linearAdapter.notifyDataSetChanged();
    }


    /**
     * Creates the Agora engine and joins the room's voice channel.
     */
    private void initAgoraEngineAndJoinChannel(String userId) {

        // The engine must exist before joinChannel, which calls into mRtcEngine. A failure to
        // create it throws from initializeAgoraEngine, so joinChannel is never reached.
        initializeAgoraEngine();
        joinChannel(userId);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for it and
     * returns false, and the work resumes in onRequestPermissionsResult under the given request
     * code.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i(LOG_TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // The storage answer is not acted on. Either way the audio join is retried through
                // interAudioBroadcasting, which may in turn ask for the microphone.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                }

                interAudioBroadcasting();
                break;
            }
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                // Granted: join using member_user_id. Denied: toast and close the room. An empty
                // result, as happens when the request is interrupted, does neither, leaving the
                // user in the room without voice.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngineAndJoinChannel(member_user_id);
                } else if (grantResults.length > 0) {
                    showLongToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Posts to the UI thread, so callers on other threads, such as the engine callbacks, can show
     * a toast.
     */
    public final void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen state is only logged here and in onStop and onDestroy; it does not change
        // what happens next.
        boolean result = isScreenOn(this);
        if (!result) {
            Log.d("screen_status1", "true");
        } else {
            Log.d("screen_status1", "false");
        }
        // While a picker or editor launched from here is on top (edit is 1), the music keeps its
        // state. Otherwise a playing track is paused in RoomAudioPlayer, the play icon is reset
        // and the ExoPlayer is released. exist_status stays "play", so the next play event for the
        // same track rebuilds the player through play and PlayMusic.
        if (edit==0)
            if (exist_status.equals("play")) {
                roomAudioPlayer.pause(exist_status);
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                release();
            }

    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean result = isScreenOn(this);

        if (!result) {
            Log.d("screen_status2", "true");
        } else {
            Log.d("screen_status2", "false");
        }
        // Any stop not caused by a picker or editor started here leaves the voice channel and
        // destroys the engine. It frees this user's seat and visit key, pauses the room audio for
        // everyone when the owner leaves, and releases the player. onRestart rejoins voice, but
        // the seat is not taken back.
        if (edit==0) {
            Log.d("asaasasass", "stop");
            leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
            removeChair(member_user_id);
            removeMesssageOnBackpress(userchatid);
            if (user_id.equals(member_user_id)) {
                updateAudioStatus("pause");
            }
            release();
        }
    }

    /**
     * On API 20 and up it reports true if any display is in a state other than STATE_OFF; below
     * that it asks PowerManager.
     */
    public boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // API 20
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            boolean screenOn = false;
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
            return screenOn;
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            //noinspection deprecation
            return pm.isScreenOn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean result = isScreenOn(this);
        if (!result) {
            Log.d("screen_status3", "true");
        } else {
            Log.d("screen_status3", "false");
        }

        if (edit==0) {
            Log.d("asaasasass", "clossess");
            leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
            removeChair(member_user_id);
            removeMesssageOnBackpress(userchatid);
            if (user_id.equals(member_user_id)) {
                updateAudioStatus("pause");
            }
            release();
        }
        // Listeners are detached whatever edit holds, so a destroyed instance stops receiving room
        // changes even when it was left for a picker.
        for (Map.Entry<ValueEventListener, Query> entry : roomListeners.entrySet()) {
            entry.getValue().removeEventListener(entry.getKey());
        }
    }

    /**
     * The button's selected state mirrors mute: selected and red means the local stream is muted.
     * The owner may always toggle; others may only while userlogin says they hold a seat.
     */
    public void onLocalAudioMuteClicked(View view) {

        if (user_id.equals(member_user_id)) {
            ImageView button = (ImageView) view;
            if (button.isSelected()) {
                button.setSelected(false);
                button.clearColorFilter();
            } else {
                button.setSelected(true);
                button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
            }

            mRtcEngine.muteLocalAudioStream(button.isSelected());
        } else if (userlogin) {
            ImageView button = (ImageView) view;
            if (button.isSelected()) {
                button.setSelected(false);
                button.clearColorFilter();
            } else {
                button.setSelected(true);
                button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
            }

            mRtcEngine.muteLocalAudioStream(button.isSelected());
        } else {
            Toast.makeText(ChatRoomChatActivity.this, "You have to set on chair!!", Toast.LENGTH_LONG).show();
        }


    }

    public void onSwitchSpeakerphoneClicked(View view) {

        // Selected means speakerphone on. The flag is read from the view after toggling, so the
        // engine follows the new state.
        ImageView button = (ImageView) view;
        if (button.isSelected()) {
            button.setSelected(false);
            button.clearColorFilter();
        } else {
            button.setSelected(true);
            button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
        }
        // Enables/Disables the audio playback route to the speakerphone.
        mRtcEngine.setEnableSpeakerphone(view.isSelected());
    }

    /**
     * Creates the engine with the app id string resource. Any exception is logged and rethrown as
     * a RuntimeException, which ends the app instead of leaving mRtcEngine null.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);

        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel(String userId) {
        String token = getString(R.string.agora_access_token);
        // A blank token resource, or one still holding the placeholder text, becomes null, so the
        // engine joins without a token.
        if (TextUtils.equals(token, "") || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        try {
            // The channel name is room_id and uid 0 lets the engine choose the id. A null engine
            // is caught and the join is skipped without notice.
            mRtcEngine.joinChannel(token, room_id, "Extra Optional Data", 0);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Tolerates a missing engine, since teardown paths may run after mRtcEngine was already
     * cleared.
     */
    private void leaveChannel() {
        try {
            mRtcEngine.leaveChannel();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Agora ids are unsigned 32-bit values held in a Java int, so masking with 0xFFFFFFFFL prints
     * them as positive numbers. For example, an int of -1 shows as 4294967295.
     */
    private void onRemoteUserLeft(int uid, int reason) {
        showLongToast(String.format(Locale.US, "user %d left %d", (uid & 0xFFFFFFFFL), reason));
    }


    private void onRemoteUserVoiceMuted(int uid, boolean muted) {
        showLongToast(String.format(Locale.US, "user %d muted or unmuted %b", (uid & 0xFFFFFFFFL), muted));
    }

    /**
     * Seat tap handler: signed-out users and the owner only get a toast. Anyone else is looked up
     * in ChatRoomMember/room_id by user_id. If they already hold a seat the request stops with
     * "Already Connected!!"; otherwise setChair claims the tapped position. The progress dialog is
     * dismissed on every outcome, including a cancelled read.
     */
    @Override
    public void joingroup(String position) {

        if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
            Toast toast = Toast.makeText(ChatRoomChatActivity.this, "You are not  login", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        } else if (user_id.equals(member_user_id)) {
            Toast.makeText(ChatRoomChatActivity.this, "You are already set on top!!", Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Joining");
            progressDialog.show();
            Log.d("roomidis", room_id + "-memveridis-" + member_user_id);
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("ChatRoomMember")
                    .child(room_id)
                    .orderByChild("user_id")
                    .equalTo(member_user_id)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                progressDialog.dismiss();
                                Toast.makeText(ChatRoomChatActivity.this, "Already Connected!!", Toast.LENGTH_LONG).show();
                            } else {
                                setChair(position);
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                            progressDialog.dismiss();
                        }
                    });

        }

    }

    /**
     * Claims the seat whose position equals poss by overwriting its user fields with the signed-in
     * profile, marking it active and online, and unmuting the local mic. Positions are stored as
     * text, so poss must match exactly, for example "3". If no seat has that position, nothing is
     * written and userlogin stays false.
     */
    private void setChair(String poss) {
        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ChatRoomMember").child(room_id);

        reference.orderByChild("position").equalTo(poss).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);

                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("user_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                    map1.put("f_name", Variables.sharedPreferences.getString(Variables.f_name, "0"));
                    map1.put("l_name", Variables.sharedPreferences.getString(Variables.l_name, "0"));
                    map1.put("image", Variables.sharedPreferences.getString(Variables.u_pic, "0"));
                    map1.put("online", "Online");
                    map1.put("status", "active");

                    reference.child(path).updateChildren(map1);
                    userlogin = true;

                    ImageView button = findViewById(R.id.mic_btn);
                    button.setSelected(false);
                    button.clearColorFilter();
                    // The engine is only unmuted, and "Connected" only shown, once an engine
                    // exists; otherwise just the button state changes.
                    if (mRtcEngine != null) {
                        mRtcEngine.muteLocalAudioStream(button.isSelected());
                        Toast.makeText(ChatRoomChatActivity.this, "Connected", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Frees every seat held by the given id by resetting it to the empty-seat form: user_id "0",
     * blank names, offline and inactive. The local side effects, userlogin false and a muted red
     * mic, happen on the device that calls it, even when the owner removes someone else through
     * userSetting.
     */
    private void removeChair(String user_id) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ChatRoomMember").child(room_id);

        reference.orderByChild("user_id").equalTo(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String key = snapshot.getKey();
                        Log.d("keyiis", key);
                        String path = "/" + key;
                        Log.d("pathhhh", path);
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("user_id", "0");
                        map1.put("f_name", "");
                        map1.put("l_name", "");
                        map1.put("image", "");
                        map1.put("online", "Offline");
                        map1.put("status", "inactive");


                        reference.child(path).updateChildren(map1);
                        userlogin = false;
                        Toast.makeText(ChatRoomChatActivity.this, "Removed!!!", Toast.LENGTH_SHORT).show();
                        ImageView button = findViewById(R.id.mic_btn);
                        button.setSelected(true);
                        button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);

                        if (mRtcEngine != null) {
                            mRtcEngine.muteLocalAudioStream(button.isSelected());

                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }


    /**
     * Adds a new seat entry for the signed-in user under a pushed key, instead of filling an
     * existing seat. Once the write succeeds it joins voice if the microphone is already allowed;
     * otherwise the join waits for onRequestPermissionsResult.
     */
    public void addinGroup(String position) {
        ProgressDialog progressDialog = new ProgressDialog(ChatRoomChatActivity.this);
        progressDialog.setMessage("Joining");
        progressDialog.show();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("ChatRoomMember");
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        map.put("f_name", Variables.sharedPreferences.getString(Variables.f_name, "0"));
        map.put("l_name", Variables.sharedPreferences.getString(Variables.l_name, "0"));
        map.put("image", Variables.sharedPreferences.getString(Variables.u_pic, "0"));
        map.put("type", "member");
        map.put("online", "Online");
        map.put("position", position);
        map.put("status", "active");
        databaseReference.child(room_id).push()
                .setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    progressDialog.dismiss();

                    Toast toast = Toast.makeText(getApplicationContext(), "Connect !!!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    if (checkSelfPermission(
                            Manifest.permission.RECORD_AUDIO,
                            PERMISSION_REQ_ID_RECORD_AUDIO)) {
                        initAgoraEngineAndJoinChannel(member_user_id);
                    }

                } else {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * The keyboard's send action submits the text like the send button, but without the sign-in
     * check or the TempChatMember entry. Returning true consumes the action, and other actions are
     * left to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!msgedittext.getText().toString().equals("")) {
                CheckExist(msgedittext.getText().toString());
                msgedittext.setText("");
            }

            return true;

        }
        return false;
    }

    /**
     * Starts as "0", but onCreate replaces it with the clock-based visit id before anything reads
     * it.
     */
    String userchatid = "0";
    private boolean checkuser = false;

    /**
     * Both outcomes of the read call updateSendMEssage, so the read only delays the send; a
     * cancelled read sends nothing.
     */
    public void CheckExist(String message) {

        FirebaseDatabase.getInstance()
                .getReference()
                .child("ChatRoomMessage")
                .child(intent.getStringExtra("room_id")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    updateSendMEssage(message);
                } else {
                    updateSendMEssage(message);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }


    private void sendMessage(String message) {
        final long time = System.currentTimeMillis();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage");

        HashMap<String, Object> map = new HashMap<>();
        map.put("sender", member_user_id);
        map.put("sender_name", sender_name);
        map.put("receiver", room_id);
        map.put("image", image_url);
        map.put("curr_chat_id", userchatid);
        map.put("message", message);
        map.put("time", time);
        databaseReference.child(room_id).push().setValue(map);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        getExistMessageUser();

    }

    /**
     * Stores the message by rewriting every child already under ChatRoomMessage/room_id with the
     * new sender, text and time, rather than pushing a new child. Example: with one stored child
     * (the join entry), sending "hi" turns that child into the "hi" message, and readMessage's
     * listener sees the change. With no children, nothing is written.
     */
    private void updateSendMEssage(String message) {
        final long time = System.currentTimeMillis();

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage").child(intent.getStringExtra("room_id"));

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("sender", member_user_id);
                    map1.put("sender_name", sender_name);
                    map1.put("receiver", room_id);
                    map1.put("image", image_url);
                    map1.put("curr_chat_id", userchatid);
                    map1.put("message", message);
                    map1.put("time", time);
                    map1.put("gift_url", "no");

                    reference.child(path).updateChildren(map1);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Records this visit in the room's message node. If the node already has children, each is
     * rewritten as the join entry; otherwise a first entry is pushed. Both routes then start
     * readMessage.
     */
    public void ChecksendJoinMessage() {

        FirebaseDatabase.getInstance().getReference()
                .child("ChatRoomMessage")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            updateJoinMessage();
                        }
                        else {
                            sendJoinMessage();
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    private void sendJoinMessage() {
        final long time = System.currentTimeMillis();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage");

        HashMap<String, Object> map = new HashMap<>();
        // Join entries are marked by sender "Join", carry the user id in sender_name and put the
        // display name in the text, such as "<first> <last> Joined!!!".
        map.put("sender", "Join");
        map.put("sender_name", member_user_id);
        map.put("receiver", room_id);
        map.put("image", image_url);
        map.put("curr_chat_id", userchatid);
        map.put("message", sender_name + " Joined!!!");
        map.put("time", time);
        map.put("gift_url", "no");
        databaseReference.child(intent.getStringExtra("room_id")).push().setValue(map);
        // The one-off read here is on the whole ChatRoomMessage node, not the room. It only serves
        // to start readMessage after the push has been issued.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                readMessage();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Every child under the room is replaced with this join entry, so afterwards all children hold
     * the same join text. readMessage then attaches the live listener.
     */
    private void updateJoinMessage() {
        final long time = System.currentTimeMillis();

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage").child(intent.getStringExtra("room_id"));

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("sender", "Join");
                    map1.put("sender_name", member_user_id);
                    map1.put("receiver", room_id);
                    map1.put("image", image_url);
                    map1.put("curr_chat_id", userchatid);
                    map1.put("message", sender_name + " Joined!!!");
                    map1.put("time", time);
                    map1.put("gift_url", "no");

                    reference.child(path).updateChildren(map1);

                }
                readMessage();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Marks this visit as active in TempChatMember/room_id under userchatid. setValue replaces the
     * entry, so repeated sends only refresh its time.
     */
    private void interChatscreen() {
        final long time = System.currentTimeMillis();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("TempChatMember");

        HashMap<String, Object> map = new HashMap<>();
        map.put("sender", member_user_id);
        map.put("user_id", userchatid);
        map.put("sender_name", sender_name);
        map.put("time", time);
        databaseReference.child(room_id).child(userchatid).setValue(map);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Each change delivers the room's full message list. Every entry whose sender_name is not
     * "All" is appended to mChat, and a new adapter is set on the list. mChat is not cleared here,
     * so the two local greeting lines from addChatContent stay at the top.
     */
    private void readMessage() {
        Log.d("dsdsffefef", room_id);
        listenInRoom(FirebaseDatabase.getInstance().getReference("ChatRoomMessage")
                .child(room_id),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                            GroupChatModel groupChatModel = snapshot.getValue(GroupChatModel.class);
                            if (!groupChatModel.getSender_name().equals("All")) {
                                mChat.add(groupChatModel);
                            }

                            Log.d("chatmessageis", groupChatModel.getMessage() + " - " + groupChatModel.getSender());
                        }

                        GroupMessageAdapter messageAdapter = new GroupMessageAdapter(mChat, ChatRoomChatActivity.this, member_user_id);
                        chatlist.setAdapter(messageAdapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }


    /**
     * Any change under RefreshRoomGift/room_id, including the first delivery on attach, triggers
     * getLevel, so the diamond total and level title are fetched again from the server.
     */
    private void refreshRoomGift() {
        listenInRoom(FirebaseDatabase.getInstance().getReference("RefreshRoomGift")
                .child(room_id),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        getLevel();


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Dispatches on the clicked view id. Of these branches, only play and topic depend on being
     * the owner: the play button is hidden for others, and the topic branch checks the id
     * explicitly.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sendbtn) {
            if (!msgedittext.getText().toString().equals("")) {
                if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                    Toast.makeText(ChatRoomChatActivity.this, "You are not  login", Toast.LENGTH_LONG).show();
                } else {
                    // The TempChatMember entry is written before the message, and only for
                    // signed-in users with non-empty text.
                    interChatscreen();
                    CheckExist(msgedittext.getText().toString());
                    msgedittext.setText("");
                }

            }

        } else if (v.getId() == R.id.onEncCallClicked) {
            alertExist();
        } else if (v.getId() == R.id.geft_image) {


            OpenGift();
        } else if (v.getId() == R.id.setting) {
            // The menu offers the action that flips the current state: an unlocked room ("no")
            // offers Lock Room, and any other value offers Unlock Room.
            if (room_lock.equals("no")) {
                showPopup(v, "Lock Room");
            } else {
                showPopup(v, "Unlock Room");
            }

        } else if (v.getId() == R.id.music) {

            openMusicList();

        } else if (v.getId() == R.id.play) {
            Log.d("audiourlis", audio_url);
            // Play toggles the shared state rather than the local player: "pause" becomes "play"
            // and any other value becomes "pause". The ChatAudioBackground listener then plays or
            // pauses on every device, this one included.
            if (!audio_url.equals("no")) {

                if (audio_status.equals("pause")) {

                    updateAudioStatus("play");


                } else {
                    updateAudioStatus("pause");


                }
            }
        } else if (v.getId() == R.id.ll_topic || v.getId() == R.id.editTopic) {
            if (user_id.equals(member_user_id)) {

                alertEditTopic();
            }
        } else if (v.getId() == R.id.level) {

            // Opens the level details fragment over the room with the last raw response. It goes
            // on the back stack, so Back returns to the room.
            RoomLevel_Details roomLevel_details = new RoomLevel_Details();
            Bundle bundle = new Bundle();
            bundle.putString("json", level_details);
            roomLevel_details.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            transaction.addToBackStack(null);
            transaction.replace(R.id.activity_voice_chat_view, roomLevel_details).commit();
        }


    }

    /**
     * Owner-only prompt. OK echoes the text in a toast and saves it as the topic, and Cancel does
     * nothing. An empty entry is saved as an empty topic.
     */
    private void alertEditTopic() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Topic here");
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        input.setLayoutParams(lp);
        alert.setView(input);


        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Toast.makeText(getApplicationContext(), "Text entered is " + input.getText().toString(),
                        Toast.LENGTH_SHORT).show();
                updateTopic(input.getText().toString());
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    /**
     * Sets topic on every ChatRoom entry whose user_id is the signed-in user, matched by user
     * rather than by room_id. The getTopic listener then shows the new value.
     */
    private void updateTopic(String topic) {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoom");

        reference.orderByChild("user_id").equalTo(member_user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("topic", topic);
                    reference.child(path).updateChildren(map1);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Uses the same lookup as updateTopic, and the label decides the value: "Lock Room" writes
     * "yes" and anything else writes "no". room_lock is updated too, so the next settings tap
     * offers the opposite label. One toast is shown per matching entry.
     */
    private void updateRoomLock(String status) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoom");

        reference.orderByChild("user_id").equalTo(member_user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    if (status.equals("Lock Room")) {
                        map1.put("room_lock", "yes");
                        room_lock = "yes";
                    } else {
                        map1.put("room_lock", "no");
                        room_lock = "no";
                    }
                    reference.child(path).updateChildren(map1);

                    Toast.makeText(ChatRoomChatActivity.this, status.equals("Lock Room") ? "Room has been locked" : "Room has been unlocked", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    private void openMusicList() {
        // edit is set first, so the picker covering this screen does not trigger the teardown in
        // onPause and onStop. The chosen file comes back to onActivityResult under SELECT_AUDIO.
        edit = 1;
        try {
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes picker results by request code. Audio goes to uploadMusic (only on RESULT_OK), a
     * theme image to uploadImage, a cover image to updateCover, and the editor's reply under code
     * 102 to the log.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_AUDIO) {
            if (resultCode == RESULT_OK) {
                uri = data.getData();
                uploadMusic(uri);
                Log.d("audiuriis", String.valueOf(uri));
            }

        } else if (requestCode == IMAGE_REQUEST && data != null && data.getData() != null) {
            // The image branches check only that data and its URI are present, not the result
            // code.
            imageUri = data.getData();

            uploadImage(imageUri);

        } else if (requestCode == IMAGE_REQUEST_COVER && data != null && data.getData() != null) {
            imageUri = data.getData();

            updateCover(imageUri);

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            String mResult = data.getStringExtra("result");
            Log.d("result", mResult);
        }
    }

    /**
     * Uploads a new theme image to Storage under uploads/, then asks for its download URL in the
     * same task chain. On success it saves the URL as the room theme and adds it to the owner's
     * stories.
     */
    private void uploadImage(Uri imageUri) {

        String img_ext_name;
        final ProgressDialog pd = new ProgressDialog(ChatRoomChatActivity.this);
        pd.setMessage("Creating");
        pd.show();
        long mTimestamp = System.currentTimeMillis();
        // The name is the current millisecond time plus the extension for the content's MIME type;
        // for example, 1234 and image/png give 1234.png.
        img_ext_name = mTimestamp + "." + getFileExtension(imageUri);
        String imgnameurl = img_ext_name;
        if (imageUri != null) {
            final StorageReference fileReference = storageReference.child(img_ext_name);
            uploadTask = fileReference.putFile(imageUri);
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        // Rethrowing the upload failure fails the continuation task, so the
                        // complete listener takes its Failed branch instead of asking for a URL.
                        throw task.getException();
                    }

                    return fileReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        String mUri = downloadUri.toString();
                        Log.d("themuriis", mUri);
                        pd.dismiss();


                        updateThem(mUri, imgnameurl);
                        addChatGroupStories(mUri, imgnameurl);

                    } else {
                        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "No image selected!!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Replaces the room cover by uploading over the Storage name from the intent extra image_name.
     * It then writes the new download URL and that name to the ChatRoom entry through
     * updateCoverProfile.
     */
    private void updateCover(Uri imageUri) {

        String img_ext_name;
        final ProgressDialog pd = new ProgressDialog(ChatRoomChatActivity.this);
        pd.setMessage("Updating...");
        pd.show();
        img_ext_name = intent.getStringExtra("image_name");
        String imgnameurl = img_ext_name;
        if (imageUri != null) {
            final StorageReference fileReference = storageReference.child(img_ext_name);
            uploadTask = fileReference.putFile(imageUri);
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }

                    return fileReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        String mUri = downloadUri.toString();
                        Log.d("themuriis", mUri);
                        pd.dismiss();


                        updateCoverProfile(mUri, imgnameurl);

                    } else {
                        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "No image selected!!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Picks the server-side name: a fresh timestamp name such as 1234.mp3 while audioUrl is "no",
     * otherwise the current audio_name. It then hands over to uploadDocuments.
     */
    private void uploadMusic(Uri uri) {

        String img_ext_name;

        long mTimestamp = System.currentTimeMillis();


        if (uri != null) {

            img_ext_name = mTimestamp + "." + getFileExtension(uri);
            if (audioUrl.equals("no")) {
                Log.d("uploadetails", audio_url + "-" + audio_name);

                uploadDocuments(uri, img_ext_name);
            } else {
                Log.d("uploadetails212", audio_url + "-" + audio_name);
                uploadDocuments(uri, audio_name);
            }

        } else {
            Toast.makeText(getApplicationContext(), "No image selected!!", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Looks up the content's MIME type and maps it to an extension, for example audio/mpeg to mp3.
     * The result has no leading dot.
     */
    private String getFileExtension(Uri uri) {

        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }


    /**
     * Builds the owner's settings menu and relabels the lock item with the given status text.
     * Theme and cover start image pickers with edit set; the lock item writes the opposite lock
     * state.
     */
    public void showPopup(View v, String status) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.setting, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(R.id.lockroom);
        item.setTitle(status);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.theme) {
                    edit = 1;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, IMAGE_REQUEST);

                }


                // This is a separate if, not an else if, so a theme click is tested again here but
                // matches neither branch.
                if (item.getItemId() == R.id.cover) {
                    edit = 1;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, IMAGE_REQUEST_COVER);

                } else if (item.getItemId() == R.id.lockroom) {
                    if (status.equals("Lock Room")) {
                        updateRoomLock(status);
                    } else {
                        updateRoomLock(status);
                    }
                }
                return true;
            }
        });

        popup.show();
    }

    private void alertDeleteRoomDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Room!!");
        builder.setMessage("Do you want to delete chat room?");
        builder.setPositiveButton("Delete Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRoom();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Opens the gift fragment through the framework FragmentManager and adds it to the back stack.
     * It passes the owner as receiver (r_fb_id), the action RoomGift, and the room's id, shown
     * name and picture.
     */
    private void OpenGift() {

        SendOpenGiftFragmnet sendOpenGiftFragmnet = new SendOpenGiftFragmnet();
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("r_fb_id", user_id);
        bundle.putString("action", "RoomGift");
        bundle.putString("room_id", room_id);
        bundle.putString("room_name", name.getText().toString());
        bundle.putString("room_profile", intent.getStringExtra("image"));
        sendOpenGiftFragmnet.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.activity_voice_chat_view, sendOpenGiftFragmnet).commit();

    }

    /**
     * On Yes it runs the same teardown as onStop and then finishes; No just closes the dialog.
     */
    private void alertExist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to do exit?");
        AlertDialog dialog = builder.create();
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveChannel();
                RtcEngine.destroy();
                mRtcEngine = null;
                removeChair(member_user_id);
                removeMesssageOnBackpress(userchatid);
                if (user_id.equals(member_user_id)) {
                    updateAudioStatus("pause");
                }
                release();
                finish();

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Only an "active" theme is loaded into the background image. Other states leave the current
     * background unchanged, and load errors are dropped.
     */
    private void setBackgroundTheme(String mUri, String status) {
        if (status.equals("active")) {
            try {
                Picasso.get().load(mUri).placeholder(R.drawable.gradient_placeholder).into(imageView);
            } catch (Exception e) {

            }
        }


    }

    /**
     * Applies a ChatAudioBackground update to the local player. Same URL and status: play restarts
     * the track, pause pauses it. Same URL with a new status: the status is stored and playback
     * starts or pauses. New URL: URL and status are stored, and playback starts only on "play".
     * Example: (U, pause) then (U, play) stores U without sound, then starts it; a later (V, play)
     * switches to V. A URL of "no" is ignored.
     */
    private void setBackgroundAudio(String audioUrl, String status) {

        Log.d("playstsusisssdsds3232", status);
        if (!audioUrl.equals("no")) {


            if (exist_url.equals(audioUrl)) {
                Log.d("statusis-", "1");
                if (exist_status.equals(status)) {
                    Log.d("statusis-", "2");
                    if (status.equals("play")) {
                        Log.d("statusis-", "3");
                        play(exist_url, exist_status);
                    } else {
                        Log.d("statusis-", "4");
                        pause();
                    }

                } else {
                    Log.d("statusis-", "5");
                    if (status.equals("play")) {
                        Log.d("statusis-", "6");
                        exist_status = status;
                        play(exist_url, exist_status);
                    } else if (status.equals("pause")) {
                        Log.d("statusis-", "7");
                        exist_status = status;
                        pause();
                    }
                }
            } else {
                Log.d("statusis-", "8-" + status);

                exist_url = audioUrl;
                exist_status = status;
                if (status.equals("play")) {
                    PlayMusic(exist_url, exist_status);
                }

            }
        }
    }

    /**
     * finish follows the default back handling, so the room closes even when Back was popping a
     * fragment such as the gift or level screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Upload progress dialog, held in a field so the Retrofit callbacks can dismiss it.
     */
    ProgressDialog dialog;

    /**
     * Sends the chosen audio file to the server as multipart: the file under the form field
     * "audio" with the chosen name, plus audio_name as a text part. On HTTP 200 with JSON status
     * 1, the returned name and URL are written to Firebase; other outcomes only log or toast. The
     * dialog is closed on every path.
     */
    private void uploadDocuments(Uri uri, final String img_ext_name) {


        dialog = new ProgressDialog(this);
        dialog.setMessage("uploading..");
        dialog.show();
        // FilePath turns the content URI into a file path, because the request body is built from
        // a File.
        String path = FilePath.getPath(this, uri);
        File file = new File(path);
        Log.d("getRealPathFromURI", uri + "filename-" + img_ext_name);
        MultipartBody.Part filepart = MultipartBody.Part.createFormData("audio", img_ext_name, RequestBody.create(MediaType.parse("audio/*"), file));
        RequestBody audio_name_part = RequestBody.create(MultipartBody.FORM, audio_name);

        callupload = Variables.retrofitInterface.audiobackground(filepart, audio_name_part);

        callupload.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("Successsssssssssss", new Gson().toJson(response.body()));
                if (response.code() == 200) {
                    Log.d("Successsssssssssss", new Gson().toJson(response.body()));
                    try {
                        // The Gson body is turned back into text and parsed with org.json to read
                        // status, audio_name and audio_url.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        if (jsonObject.getInt("status") == 1) {
                            // These locals hide the fields of the same names. The fields change
                            // only when the ChatAudioBackground listener sees the write below.
                            String audio_name = jsonObject.getString("audio_name");
                            String audio_url = jsonObject.getString("audio_url");
                            Log.d("Successsssssssssss", audio_url);

                            updateAudioBackground(audio_name, audio_url);

                        } else {
                            Toast.makeText(ChatRoomChatActivity.this, "Audio Not Uploaded!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    Log.d("onresponsssss2", response.toString());
                    dialog.dismiss();
                }

            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("erroreeeeee", t.toString());
                dialog.dismiss();

            }
        });

    }

    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * Puts the new track on every child under ChatAudioBackground/room_id and resets its status to
     * "pause". Devices see it as a new URL, and nothing plays until the owner taps play. With no
     * children, nothing is written.
     */
    private void updateAudioBackground(String audio_name, String audio_url) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatAudioBackground").child(room_id);

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("audio_url", audio_url);
                    map1.put("audio_name", audio_name);
                    map1.put("status", "pause");
                    map1.put("update", "yes");


                    reference.child(path).updateChildren(map1);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Writes only the status field of every child under the room's audio node. The
     * getBackgroundAudio listener on each device turns that into play or pause.
     */
    private void updateAudioStatus(String status) {

        Log.d("useridccccc", intent.getStringExtra("room_id") + "-" + status);
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("ChatAudioBackground")
                .child(intent.getStringExtra("room_id"));

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("status", status);
                    reference.child(path).updateChildren(map1);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Live listener that mirrors the room's background track. It copies the first child's URL,
     * name and status into the fields, sets the play or pause icon, and passes them to
     * setBackgroundAudio.
     */
    private void getBackgroundAudio(String status) {
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("ChatAudioBackground")
                .child(intent.getStringExtra("room_id"));

        listenInRoom(reference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // only the first entry is used
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // String.valueOf turns a missing field into the text "null" rather than a
                        // Java null, so the later equals calls do not throw.
                        audio_url = String.valueOf(snapshot.child("audio_url").getValue());
                        audio_name = String.valueOf(snapshot.child("audio_name").getValue());
                        audio_status = String.valueOf(snapshot.child("status").getValue());

                        break;
                    }

                    Log.d("audiourlis", audio_url);
                    Log.d("audiourlistedurl", audio_name);
                    Log.d("audiourlistedurldfdsfs", audio_status);
                    if (audio_status.equals("pause")) {
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                        setBackgroundAudio(audio_url, audio_status);
                    } else {
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
                        setBackgroundAudio(audio_url, audio_status);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void updateBackgroundAudio(String status) {

        listenInRoom(FirebaseDatabase.getInstance().getReference("ChatAudioBackground").child(room_id), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        audio_url = String.valueOf(snapshot.child("audio_url").getValue());
                        audio_name = String.valueOf(snapshot.child("audio_name").getValue());
                        audio_status = String.valueOf(snapshot.child("status").getValue());
                        audioUrl = audio_url;
                        Log.d("audiourlis", audioUrl);
                        Log.d("audioupdatedurl", audio_name);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void getAudioPlayStatus() {
        listenInRoom(FirebaseDatabase.getInstance().getReference("ChatAudioPlayStatus")
                .child(room_id).orderByChild("admin_id").equalTo(user_id),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                play_status = String.valueOf(snapshot.child("play_status").getValue());
                                Log.d("theme_url", theme_url);

                                Log.d("play_status21212112", play_status);
                                if (play_status.equals("pause")) {
                                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                                } else {
                                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Live listener on the room's theme node. Each child's status, URL and name are copied and
     * applied in turn, so with several children the last active one shown wins.
     */
    private void getBackgroundTheme() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        listenInRoom(FirebaseDatabase.getInstance().getReference("ChatMessageTheme").child(room_id), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    progressDialog.dismiss();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        theme_status = String.valueOf(snapshot.child("status").getValue());
                        theme_url = String.valueOf(snapshot.child("theme_url").getValue());
                        theme_name = String.valueOf(snapshot.child("name").getValue());

                        Log.d("theme_url", theme_url);
                        Log.d("theme_name", theme_name);
                        setBackgroundTheme(theme_url, theme_status);
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    private void updatePlayStatus(String status) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatAudioPlayStatus").child(room_id);

        reference.orderByChild("admin_id").equalTo(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("play_status", status);
                    reference.child(path).updateChildren(map1);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Updates theme_url and name on every child of the room's theme node and leaves status alone.
     * The new image appears only where that status is already "active", and one toast is shown per
     * child.
     */
    private void updateThem(String theme_url, String theme_name) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatMessageTheme").child(room_id);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("theme_url", theme_url);
                    map1.put("name", theme_name);
                    reference.child(path).updateChildren(map1);
                    Toast.makeText(ChatRoomChatActivity.this, "Theme Updated!!!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Finds ChatRoom entries by room_id and writes the new cover URL and Storage name into
     * imageURL and image_name.
     */
    private void updateCoverProfile(String theme_url, String theme_name) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("ChatRoom");
        reference.orderByChild("room_id").equalTo(room_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("imageURL", theme_url);
                    map1.put("image_name", theme_name);
                    reference.child(path).updateChildren(map1);
                    Toast.makeText(ChatRoomChatActivity. this, "Room Profile Updated!!!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    /**
     * Pushes a story entry with the image URL and name under GroomChatStories/<owner id>; the
     * completion result is not acted on.
     */
    private void addChatGroupStories(String theme_url, String theme_name) {
        DatabaseReference storyDatabase = FirebaseDatabase.getInstance().getReference("GroomChatStories").child(user_id).push();
        HashMap<String, Object> item = new HashMap<>();
        item.put("user_id", user_id);
        item.put("url", theme_url);
        item.put("name", theme_name);
        item.put("status", "active");
        storyDatabase.setValue(item).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                }

            }
        });
    }

    /**
     * Asks only on API 23 and up, where storage access is granted at run time. The answer arrives
     * in onRequestPermissionsResult under REQUEST_PERMISSION.
     */
    private void askPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    public void getProfile(String user_id) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait...");
        progressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("f_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Variables.requestQueue(this);
        StringRequest request2 = new StringRequest(Request.Method.POST, Variables.get_user_data, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resposuns", response.toString());
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("eeeeedee", error.toString());
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fb_id", object.toString());
                Log.d("usetid", object.toString());
                return map;
            }
        };
        request2.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(request2);
    }

    /**
     * Shows the seat menu for one seat, with the lock item relabelled to the name given. Remove
     * frees every seat held by userid, and lock toggles the seat at poss. The first toast just
     * echoes the name.
     */
    public void userSetting(String poss, ImageView imageView, String userid, String name, String lock) {
        Toast.makeText(ChatRoomChatActivity.this, "nameis-" + name, Toast.LENGTH_SHORT).show();
        PopupMenu popup = new PopupMenu(this, imageView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.user_setting, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(R.id.lock);
        item.setTitle(name);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.remove) {
                    removeChair(userid);
                } else if (item.getItemId() == R.id.lock) {
                    lockChair(poss, imageView, userid, name, lock);
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Deletes this visit's TempChatMember entry; every teardown path calls it.
     */
    private void removeMesssageOnBackpress(String chatid) {
        FirebaseDatabase.getInstance().getReference()
                .child("TempChatMember")
                .child(room_id)
                .child(chatid).removeValue();
    }

    /**
     * Flips the lock field of the seat at position poss using the lock value the caller passed:
     * "no" becomes "yes", and anything else becomes "no". The result depends on that passed value,
     * not on what Firebase currently holds.
     */
    private void lockChair(String poss, ImageView imageView, String userid, String name, String lock) {

        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference()
                .child("ChatRoomMember")
                .child(room_id);

        reference.orderByChild("position").equalTo(poss).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String key = snapshot.getKey();
                        Log.d("keyiis", key);
                        String path = "/" + key;
                        Log.d("pathhhh", path);
                        HashMap<String, Object> map1 = new HashMap<>();
                        if (lock.equals("no")) {
                            map1.put("lock", "yes");
                        } else {
                            map1.put("lock", "no");
                        }
                        reference.child(path).updateChildren(map1);

                        Toast.makeText(ChatRoomChatActivity.this, "" + name, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    private void getExistMessageUser() {

        FirebaseDatabase.getInstance().getReference()
                .child("TempChatMember")
                .child(room_id)
                .child(userchatid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {


                } else {

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Joins voice only when the microphone is already allowed, using userchatid, and starts
     * everyone muted, owner included, with the mic button red and selected. When permission is
     * missing, the request goes out and onRequestPermissionsResult does the join later.
     */
    private void interAudioBroadcasting() {

        if (checkSelfPermission(
                Manifest.permission.RECORD_AUDIO,
                PERMISSION_REQ_ID_RECORD_AUDIO)) {
            initAgoraEngineAndJoinChannel(userchatid);
            if (!user_id.equals(member_user_id)) {
                ImageView button = findViewById(R.id.mic_btn);
                button.setSelected(true);
                button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                mRtcEngine.muteLocalAudioStream(button.isSelected());
            } else {
                ImageView button = findViewById(R.id.mic_btn);
                button.setSelected(true);
                button.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                mRtcEngine.muteLocalAudioStream(button.isSelected());

            }
            Log.d("erstrege", "wkdedee");
        } else {
            Log.d("erstrege2e2e2e", "wkdedeegvrgergvrggeg");
        }

    }

    /**
     * Live listener on ChatRoom entries whose user_id is the owner's id. Each child's topic is
     * copied into the static topic and shown, so with several entries the last one read wins.
     */
    private void getTopic(String roomId, String userId) {

        listenInRoom(FirebaseDatabase.getInstance()
                .getReference()
                .child("ChatRoom")
                .orderByChild("user_id").equalTo(userId),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {

                            for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                                topic = snapshot1.child("topic").getValue().toString();

                                editTopic.setText(topic);

                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * Puts two local lines at the head of mChat, a rules notice and a welcome naming the room and
     * the user, and shows them at once. They are never written to Firebase.
     */
    private void addChatContent() {
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                GroupChatModel groupChatModel = new GroupChatModel();
                groupChatModel.setCurr_chat_id("");
                groupChatModel.setImage("");
                groupChatModel.setMessage("Be polite and respectful.Any pornographic or vulger content is strictly prohibited in Fworld app.Once discovered,the account will be banned permanentlty.");
                groupChatModel.setSender("TEAM FWORLD");
                groupChatModel.setReceiver("");
                groupChatModel.setSender_name("TEAM FWORLD");
                mChat.add(groupChatModel);

            }

            if (i == 1) {
                GroupChatModel groupChatModel = new GroupChatModel();
                groupChatModel.setCurr_chat_id("");
                groupChatModel.setImage("");
                groupChatModel.setSender("Welcome");
                groupChatModel.setMessage("Welcome to " + intent.getStringExtra("name") + " Room");
                groupChatModel.setReceiver("");
                groupChatModel.setSender_name("Hi," + sender_name + "!!!");
                mChat.add(groupChatModel);
            }

        }

        // The layout manager is set again with stack-from-end, matching the one set up in
        // onCreate.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setStackFromEnd(true);
        chatlist.setLayoutManager(linearLayoutManager);
        GroupMessageAdapter messageAdapter = new GroupMessageAdapter(mChat, ChatRoomChatActivity.this, member_user_id);
        chatlist.setAdapter(messageAdapter);
    }

    /**
     * Asks the server for the room's gift totals and level with a form POST of room_id and action
     * RoomGift. The raw answer is always kept for the level screen, and the header is updated only
     * when the JSON status is 200.
     */
    private void getLevel() {
        StringRequest request2 = new StringRequest(Request.Method.POST, Variables.RoomlevelDecideGift, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resoonsbssssacsac", response.toString());
                level_details = response;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray gift_info = jsonObject.getJSONArray("gift_info");
                        JSONObject object = gift_info.getJSONObject(0);
                        total_gift.setText(object.getString("total_diamond"));
                        JSONArray crossed_level_info = jsonObject.getJSONArray("crossed_level_info");
                        // Shows the last crossed level; with three crossed levels that is the
                        // entry at index 2. An empty array makes getJSONObject(-1) throw, which
                        // the catch absorbs, leaving the old title.
                        JSONObject object2 = crossed_level_info.getJSONObject((crossed_level_info.length()) - 1);
                        level.setText(object2.getString("title"));
                        JSONArray level_list = jsonObject.getJSONArray("All_level_info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("errorewrwe", error.toString());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("room_id", room_id);
                map.put("action", "RoomGift");
                return map;
            }
        };
        // Raises the first timeout to 60000 ms and keeps Volley's default retry count and backoff
        // multiplier.
        request2.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(request2);
    }

    /**
     * Writes the count as text into total_join of every ChatRoom entry whose room_id matches.
     */
    private void setTotal_join(String count) {
        Log.d("useridccccc", room_id);
        DatabaseReference reference = FirebaseDatabase.getInstance()
                .getReference("ChatRoom");
        reference.orderByChild("room_id").equalTo(room_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getKey();
                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("total_join", count);
                    reference.child(path).updateChildren(map1);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris", databaseError.getMessage());
            }
        });
    }

    private boolean checkUserExist(String user_id) {
        boolean status = false;
        for (int i = 0; i < useridlist.size(); i++) {
            if (useridlist.get(i).equals(user_id)) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * A single ExoPlayer shared by playermusic, PlayMusic, play, pause and release. It is null
     * after release, which is how play knows to rebuild it.
     */
    private SimpleExoPlayer player = null;
    private final String streamUrl = "http://bbcwssc.ic.llnwd.net/stream/bbcwssc_mp1_ws-einws";
    private MediaSource mediaSource = null;
    private DataSource.Factory dataSourceFactory = null;
    private ExtractorsFactory extractorsFactory = null;
    private Handler mainHandler;
    private RenderersFactory renderersFactory;
    private LoadControl loadControl;
    private MediaPlayer mp;
    private static MediaPlayer mediaPlayer = null;
    private BandwidthMeter bandwidthMeter;
    private ExoTrackSelection.Factory trackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    RoomAudioPlayer roomAudioPlayer;


    /**
     * Starts the track at url from the beginning. When release has cleared the player, it first
     * builds the player and factories with the same settings as playermusic.
     */
    public void PlayMusic(String url, String status) {
        if (player == null) {
            trackSelector = new DefaultTrackSelector();
            trackSelector.setParameters(
                    trackSelector.buildUponParameters().setMaxVideoBitrate(300));
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.addListener(this);
            dataSourceFactory = new DefaultDataSourceFactory(this, "ExoplayerDemo");
            extractorsFactory = new DefaultExtractorsFactory();
            mainHandler = new Handler();
            // ExtractorMediaSource wraps the URL with the stored factories. prepare replaces any
            // earlier source, and setPlayWhenReady(true) starts output once enough is buffered.
            mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, mainHandler, null);

            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(url),
                    dataSourceFactory, extractorsFactory, mainHandler, null);

            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }

    }

    /**
     * With a live player it prepares a fresh source, so even resuming the same URL starts from the
     * beginning; without one it delegates to PlayMusic.
     */
    public void play(String url, String status) {
        if (player != null) {
            mediaSource = new ExtractorMediaSource(Uri.parse(url),
                    dataSourceFactory, extractorsFactory, mainHandler, null);

            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } else {
            PlayMusic(url, status);
        }
    }

    /**
     * Stops output but keeps the player and its position; a null player is ignored.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }

    }

    /**
     * Stops and frees the player and clears the field, so a later play rebuilds it; a second call
     * does nothing.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;


        }

    }

    private void deleteRoom() {

        FirebaseDatabase.getInstance().getReference()
                .child("ChatRoom")
                .orderByChild("room_id")
                .equalTo(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();
                            deleteMember();
                            deleteChatRoomMessage();
                            finish();
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }

    private void deleteMember() {
        FirebaseDatabase.getInstance().getReference()
                .child("ChatRoomMember")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();
                            deleteMember();
                            deleteRefreshRoomGift();
                            deleteChatAudioPlayStatus();
                            deleteChatAudioBackground();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }

    private void deleteChatRoomMessage() {
        FirebaseDatabase.getInstance().getReference()
                .child("ChatRoomMessage")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }

    private void deleteRefreshRoomGift() {
        FirebaseDatabase.getInstance().getReference()
                .child("RefreshRoomGift")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }

    private void deleteChatAudioPlayStatus() {
        FirebaseDatabase.getInstance().getReference()
                .child("ChatAudioPlayStatus")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }

    private void deleteChatAudioBackground() {
        FirebaseDatabase.getInstance().getReference()
                .child("ChatAudioBackground")
                .child(room_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            ds.getRef().removeValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("eererere", "onCancelled", databaseError.toException());
                    }
                });
    }


    /**
     * The popups use their own listeners. This interface method returns false, so any item routed
     * here is left unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
