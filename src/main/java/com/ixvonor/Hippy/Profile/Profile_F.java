/*
 * Builds the signed-in user's profile screen: a header filled first from stored preferences and
 * then from server replies, a level badge, VIP state, social links, two sets of pagers and a grid
 * of tiles that each swap this fragment for another screen in R.id.container. onCreateView binds
 * the views and reads optional arguments. It then starts three Volley requests (level, profile,
 * videos), and init starts a Firebase chat-room lookup, so replies can arrive in any order. The
 * profile reply rewrites many preference keys that init, checkVipStatus and refershPage read back
 * later. The static pic_url and social_list carry the latest avatar URL and social-link JSON to
 * the full-image and settings screens. Most taps go through the single onClick switch.
 */
package com.ixvonor.Hippy.Profile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.Chatroom.ChatRoomChatActivity;
import com.ixvonor.Hippy.Chatroom.ChatRoomModel;
import com.ixvonor.Hippy.Discover.Discover_F;
import com.ixvonor.Hippy.Following.Following_F;
import com.ixvonor.Hippy.Hashtage.MyHashTag;
import com.ixvonor.Hippy.Inbox.Inbox_F;
import com.ixvonor.Hippy.LeaderBoard.LeaderBoard;
import com.ixvonor.Hippy.Level_And_Privileges.Level_Privileges;
import com.ixvonor.Hippy.Profile.Liked_Videos.Liked_Video_F;
import com.ixvonor.Hippy.Profile.UserVideos.PlayGmaes;
import com.ixvonor.Hippy.Profile.UserVideos.UserVideo_F;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.See_Full_Image_F;
import com.ixvonor.Hippy.SimpleClasses.API_CallBack;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.Video_Recording.Video_Recoder_A;
import com.ixvonor.Hippy.Wallet.Wallet;
import com.squareup.picasso.Picasso;
import com.tylersuehr.socialtextview.SocialTextView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as its own click listener for most tappable views, so each new clickable
 * view needs both a setOnClickListener(this) call and a matching case in onClick.
 */
public class Profile_F extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<SocialList> selected_list;
    /**
     * Static, so it is shared by every instance and outlives this one. Parse_profile_data stores
     * the raw JSON text of the social-link array here and Open_Setting forwards it. It stays null
     * until the first successful profile reply.
     */
    public static String social_list;


    Bundle bundle;
    public ImageView imageView, refresh;
    public TextView username;
    View view;
    /**
     * Static and reassigned on each onCreateView, so it refers to the scroll view of the instance
     * created most recently.
     */
    public static NestedScrollView scrollView;
    public ImageView setting_btn, back;
    private CardView update_team;
    /**
     * Set to true at the end of init, once every header view has been bound.
     */
    public boolean isdataload = false;
    public TextView video_count_txt;
    public TextView follow_count_txt;
    public TextView fans_count_txt;
    public ImageView search_user, find_friend;
    public ImageView img_cover;
    /**
     * Static: pic_url holds whichever avatar URL init or Parse_data loaded last, and a tap on the
     * avatar opens that URL. cover_url is assigned only in init.
     */
    public static String pic_url, cover_url;
    public TextView edit_profile_btn;
    public TextView heart_count_txt;
    ImageView back_btn;
    public LinearLayout create_popup_layout;
    /**
     * Defaults to true. When false, init skips filling the header from preferences and shows the
     * back button, with a send icon in place of the settings icon.
     */
    public boolean is_show_edit_profile = true;
    /**
     * The viewed user's follow flag as text, "0" or "1". Parse_data sets it from the server,
     * Follow_unFollow_User flips it after a successful call, and Open_Setting and findFriend pass
     * it on in their arguments.
     */
    public String follow_status = "0";
    protected TabLayout profile_tabbar;
    private AppBarLayout appBarLayout;
    protected ViewPager viewpager2;

    private ViewPagerAdapter adapter;

    protected TabLayout tabLayout;
    protected ViewPager pager;

    private SocialTextView social_link;
    ProgressBar progressBar;
    LinearLayout create_video, feedback, dailytask,video;
    LinearLayout top_layout;
    RelativeLayout tabs_main_layout;
    private CardView card_vip;
    EditText partnername;
    AlertDialog.Builder builder;

    LinearLayout live_video, hashtag, invite_friend, create_room, my_room;
    LinearLayout search, wallet, level, leaderboard, message;
    TextView official_text;
    Context context;

    /**
     * The getGroup callback fills these from the last matching ChatRoom record and openMyRoom
     * reads them. Until that callback runs, group_created stays false and a tap on my_room leads
     * to room creation.
     */
    boolean group_created = false;
    private String room_id = null;
    private String grp_user_id = null;
    private String grp_name = null;
    private String grp_image = null;
    private String grp_room_lock = null;
    private String grp_desc = null, grp_image_name = null;

    /**
     * user_id is the profile being shown. It may come from a constructor, is overwritten whenever
     * an arguments bundle exists, and falls back to the stored own id in
     * Call_Api_For_get_Allvideos when there is no bundle. user_name and user_pic are only read
     * from the bundle.
     */
    String user_id, user_name, user_pic;
    private TextView teamname;

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on first display and again each time the fragment resumes. VIP
        // visibility is therefore rechecked against the expiry in preferences, which a profile
        // reply may have updated since the last check.
        checkVipStatus(view);
    }

    public Profile_F() {
    }

    /**
     * Only changes the header mode. Arguments set later through setArguments still decide user_id
     * in onCreateView.
     */
    public Profile_F(boolean is_show_edit_profile) {
        this.is_show_edit_profile = is_show_edit_profile;
    }

    public Profile_F(String user_id) {
        // Any bundle passed with setArguments replaces this value in onCreateView, even with null
        // when the bundle lacks a user_id key.
        this.user_id = user_id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.profile_view, container, false);

        // Captured once here and used by the later callbacks for toasts and dialogs.
        context = getContext();


        video=view.findViewById(R.id.video);
        video.setOnClickListener(this);

        message=view.findViewById(R.id.message);
        message.setOnClickListener(this);

        wallet=view.findViewById(R.id.wallet);
        wallet.setOnClickListener(this);

        level=view.findViewById(R.id.level);
        level.setOnClickListener(this);

        leaderboard=view.findViewById(R.id.leaderboard);
        leaderboard.setOnClickListener(this);

        invite_friend = view.findViewById(R.id.invite_friend);
        invite_friend.setOnClickListener(this);

        hashtag = view.findViewById(R.id.hashtag);
        hashtag.setOnClickListener(this);

        live_video = view.findViewById(R.id.live_video);
        live_video.setOnClickListener(this);

        create_room = view.findViewById(R.id.create_room);
        create_room.setOnClickListener(this);

        my_room = view.findViewById(R.id.my_room);
        my_room.setOnClickListener(this);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        scrollView = view.findViewById(R.id.scrollview);
        // Stretches the scroll content to at least the viewport height, so a short profile still
        // fills the screen.
        scrollView.setFillViewport(true);

        search_user = view.findViewById(R.id.search_user);
        search_user.setOnClickListener(this);

        create_video = view.findViewById(R.id.create_video);
        create_video.setOnClickListener(this);

        feedback = view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);

        dailytask = view.findViewById(R.id.dailytask);
        dailytask.setOnClickListener(this);

        appBarLayout = view.findViewById(R.id.appbar);

        img_cover = view.findViewById(R.id.img_cover);

        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progress);

        social_link = view.findViewById(R.id.social_link);
        social_link.setOnClickListener(this);

        find_friend = view.findViewById(R.id.find_friend);
        find_friend.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        // These lookups must stay above init(): init writes to official_text and social_link,
        // which would still be null otherwise.
        official_text = view.findViewById(R.id.official_text);

        bundle = this.getArguments();
        // With a bundle, all three fields are taken from it, and a missing key gives null. Without
        // one, user_id keeps its constructor value until Call_Api_For_get_Allvideos replaces it.
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            user_name = bundle.getString("user_name");
            user_pic = bundle.getString("user_pic");
        }

        // init must run first because it binds the header views, progress views and adapters that
        // the later calls and their callbacks write to. The three requests after it are queued
        // independently and update different views.
        init();
        addTablayout(view);
        getLevelUsingExpo(view);
        getUSerProfile();

        Call_Api_For_get_Allvideos();
        return view;
    }

    /**
     * Builds the top tab bar with three labelled tabs over viewpager2 and wires the team-name
     * field to an edit dialog. Expects view to be the fragment's inflated layout.
     */
    private void addTablayout(View view) {

        viewpager2 = view.findViewById(R.id.viewpager2);

        profile_tabbar = view.findViewById(R.id.profile_tabbar);
        profile_tabbar.addTab(profile_tabbar.newTab().setText("PROFILE"));
        profile_tabbar.addTab(profile_tabbar.newTab().setText("MY STORIES"));
        profile_tabbar.addTab(profile_tabbar.newTab().setText("F-ARTIST"));
        profile_tabbar.setTabGravity(TabLayout.GRAVITY_FILL);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Links the tab bar and pager so that swiping and tapping stay in step. The adapter is
        // attached just below, using the child fragment manager so that page fragments belong to
        // this fragment.
        profile_tabbar.setupWithViewPager(viewpager2);

        // The pages receive the stored own id and "0", not user_id, so this pager shows the same
        // content whichever profile is being viewed.
        MyAdapterProfile myAdapter = new MyAdapterProfile(getActivity(),
                fragmentManager, Variables.sharedPreferences.getString(Variables.u_id, ""),
                "0");
        viewpager2.setAdapter(myAdapter);

        profile_tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager2.setCurrentItem(tab.getPosition());
                Log.d("tabposstionis", String.valueOf(tab.getPosition()));

                // Each of the three positions collapses the app bar so the selected page gets the
                // full height. A position above 2 would leave the bar as it is.
                if (tab.getPosition() == 0) {
                    appBarLayout.setExpanded(false);
                } else if (tab.getPosition() == 1) {
                    appBarLayout.setExpanded(false);
                } else if (tab.getPosition() == 2) {
                    appBarLayout.setExpanded(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        teamname = view.findViewById(R.id.teamname);

        teamname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // A fresh input layout is inflated on every tap, and partnername is pointed at its
                // field. updateTeamName reads partnername, so it must only run from this dialog's
                // Update button.
                final View promptView = layoutInflater.inflate(R.layout.user_input_dialog_box12345, null);

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptView);

                partnername = promptView.findViewById(R.id.mobiileno);

                // Not cancelable, so back presses and outside taps do nothing. The dialog closes
                // only through Update or Cancel, and Cancel has no other effect.
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("Update",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Only a completely empty entry is refused. A name made
                                        // only of spaces is sent to the server as typed.
                                        if (partnername.getText().toString().equals("")) {
                                            Toast.makeText(context, "Enter team name", Toast.LENGTH_SHORT).show();
                                        } else {
                                            updateTeamName();

                                        }
                                    }
                                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                android.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
        // When the stored team name equals this literal, it is shown as a grey hint so the field
        // looks empty. Any other value, including an empty one, becomes real text.
        if (Variables.sharedPreferences.getString(Variables.team_name, "").equals("F-world")) {
            teamname.setHint(Variables.sharedPreferences.getString(Variables.team_name, ""));
        } else {
            teamname.setText(Variables.sharedPreferences.getString(Variables.team_name, ""));
        }
        teamname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().length();
            }
        });
    }


    public void onClick(View v) {
        // Dispatches on the tapped view's id. Views that were never given this listener never
        // reach the switch, and an unknown id falls to the empty default.
        switch (v.getId()) {
            case R.id.setting_btn:
                Open_Setting();
                break;

            case R.id.find_friend:
                findFriend();
                break;

            case R.id.search_user:
                // Each screen change below replaces the content of R.id.container and adds the
                // transaction to the back stack, so pressing back brings this profile back.
                Discover_F discover_f = new Discover_F();
                FragmentTransaction transaction3 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction3.addToBackStack(null);
                transaction3.replace(R.id.container, discover_f).commit();
                break;

            case R.id.message:
                Inbox_F inbox_f = new Inbox_F();
                FragmentTransaction transaction7 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction7.replace(R.id.container, inbox_f);
                transaction7.addToBackStack(null);
                transaction7.commit();
                break;

            case R.id.dailytask:
                DailyTask dailyTask = new DailyTask();
                FragmentTransaction transaction18 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction18.replace(R.id.container, dailyTask);
                transaction18.addToBackStack(null);
                transaction18.commit();
                break;
            // The header back button and the second back view share one case, and both delegate to
            // the activity's back handling.
            case R.id.back_btn:
            case R.id.back:
                getActivity().onBackPressed();
                break;

            case R.id.live_video:
                LiveVideo liveVideo = new LiveVideo();
                FragmentTransaction transaction9 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction9.replace(R.id.container, liveVideo);
                transaction9.addToBackStack(null);
                transaction9.commit();
                break;

            case R.id.create_room:
                CreateChatRoom createChatRoom = new CreateChatRoom();
                FragmentTransaction transaction10 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction10.replace(R.id.container, createChatRoom);
                transaction10.addToBackStack(null);
                transaction10.commit();
                break;

            case R.id.hashtag:
                MyHashTag myHashTag = new MyHashTag();
                FragmentTransaction transaction11 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction11.replace(R.id.container, myHashTag);
                transaction11.addToBackStack(null);
                transaction11.commit();
                break;

            case R.id.my_room:
                openMyRoom();
                break;

            case R.id.leaderboard:
                LeaderBoard leaderBoard = new LeaderBoard();
                FragmentTransaction transaction15 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction15.addToBackStack(null);
                transaction15.replace(R.id.container, leaderBoard).commit();
                break;
            case R.id.level:
                Level_Privileges level_privileges = new Level_Privileges();
                FragmentTransaction transaction13 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction13.addToBackStack(null);
                transaction13.replace(R.id.container, level_privileges).commit();
                break;

            case R.id.create_video:
                // If any of the four permissions is missing, check_permissions starts a request
                // and returns false. This tap then does nothing further, and the user has to tap
                // again once access is granted.
                if (check_permissions()) {
                    if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                        startActivity(new Intent(getActivity(), Video_Recoder_A.class));
                        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    } else {
                        Toast.makeText(context, "You have to login first!!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.card_vip:
                GetVIP getVip = new GetVIP();
                FragmentTransaction transaction4 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction4.replace(R.id.container, getVip);
                transaction4.addToBackStack(null);
                transaction4.commit();
                break;

            case R.id.fans_layout:
                Open_Followers("Followers");
                break;

            case R.id.following_layout:
                Open_Following("following");
                break;

            case R.id.edit_profile_btn:
                // Comparing the stored own id with user_id picks the button's role: on your own
                // profile it opens the editor, on anyone else's it toggles following.
                if (Variables.sharedPreferences.getString(Variables.u_id, "").equals(user_id)) {
                    Open_Edit_profile();
                } else {
                    Follow_unFollow_User();
                }

                break;

            case R.id.wallet:
                Wallet wallet=new Wallet();
                FragmentTransaction walleT=getActivity().getSupportFragmentManager().beginTransaction();
                walleT.replace(R.id.container,wallet);
                walleT.addToBackStack(null);
                walleT.commit();
                break;

            case R.id.video:
                PlayGmaes playGmaes=new PlayGmaes();
                FragmentTransaction  videoframe=getActivity().getSupportFragmentManager().beginTransaction();
                videoframe.replace(R.id.container,playGmaes);
                videoframe.addToBackStack(null);
                videoframe.commit();
                break;

            case R.id.user_image:
                // Opens whatever the static pic_url holds at tap time: the preference value from
                // init, or the newer URL from Parse_data.
                OpenfullsizeImage(pic_url);
                break;

            case R.id.social_link:
                Intent social_l = new Intent(Intent.ACTION_VIEW);
                // The displayed link text is passed to the viewer. A link stored without a scheme
                // gets http://, since an app resolves the link by its scheme.
                Uri link = Uri.parse(social_link.getText().toString());
                social_l.setData(link.getScheme() == null ? Uri.parse("http://" + link) : link);
                startActivity(social_l);
                break;

            case R.id.refresh:
                // Reloads images and the level only. Counts, videos and the profile reply are not
                // requested again.
                refershPage();
                break;

            case R.id.feedback:
                FeedBackFragment f = new FeedBackFragment();
                FragmentTransaction feedbacktransaction = getActivity().getSupportFragmentManager().beginTransaction();
                feedbacktransaction.replace(R.id.container, f);
                feedbacktransaction.addToBackStack(null);
                feedbacktransaction.commit();
                break;

            case R.id.invite_friend:
                invitefriend();
                break;

            default:
                break;
        }
    }

    /**
     * Asks for storage, audio and camera access together under request code 2. The return value
     * tells the caller whether it may go ahead right now.
     */
    public boolean check_permissions() {
        String[] params = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,

        };

        if (!hasPermissions(context, params)) {
            requestPermissions(params, 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false as soon as one permission is not granted. A null context or null array skips
     * the loop and yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shares the app logo image together with promotional text. Any exception aborts the share
     * without a message.
     */
    private void invitefriend() {
        try {
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.jpg_logo);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Writes the logo into the shared image store and gets back a content URI string for
            // the share intent. If that string is null, Uri.parse throws, and the catch below
            // skips the share sheet.
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bm,
                    "Share link", "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Uri imageUri = Uri.parse(path);
            // The package name is appended to each store link, so the links follow the installed
            // package. unescapeJava turns any backslash escape sequences left in the text into
            // characters, and a newline is added after the result.
            share.putExtra(Intent.EXTRA_TEXT,
                 StringEscapeUtils.unescapeJava
                 ( "नमस्ते/Welcome,  \uD83D\uDC95 यदि आप Famous होना चाहते हैं अगर आपमें टैलेंट है। तो अभी डाउनलोड करे FWORLD APP और प्रसिद्धि प्राप्त करें!"
                                     + "\n\n"
                                     + "https://play.google.com/store/apps/details?id="+context.getPackageName()
                                     + "\n\n"
                                     + "I am Enjoying Using This Great Social Media App FWORLD Download It to See \uD83D\uDE02 Funny Videos And \uD83D\uDD25 Live Streaming \uD83D\uDC6B\uD83D\uDC6CMake new Friends\u2764\uFE0F Chatroom for Group Chatting*\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47"
                                     + "\n\n"
                                     + "https://play.google.com/store/apps/details?id="+context.getPackageName()
                                     + "\n\n"
                                     + "सोशल मीडिया ऐप FWORLD \uD83D\uDE02 यह एंटरटेनमेंट पैकेज से भरपूर है तो आज ही इसे डाउनलोड करें।*\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47"
                                     + "\n\n"
                                     + "https://play.google.com/store/apps/details?id="+context.getPackageName() )+"\n");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Select"));

        } catch (Exception e) {
        }
    }

    /**
     * Binds the header views and, in own-profile mode, fills them straight from preferences so
     * something shows before the network replies arrive. It also starts the chat-room lookup and
     * sets up the lower video pager with its tab icons. Returns the same root view.
     */
    public View init() {
        username = view.findViewById(R.id.username);
        imageView = view.findViewById(R.id.user_image);
        imageView.setOnClickListener(this);
        video_count_txt = view.findViewById(R.id.video_count_txt);
        follow_count_txt = view.findViewById(R.id.follow_count_txt);
        fans_count_txt = view.findViewById(R.id.fan_count_txt);
        heart_count_txt = view.findViewById(R.id.heart_count_txt);
        setting_btn = view.findViewById(R.id.setting_btn);
        setting_btn.setOnClickListener(this);
        back_btn = view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        edit_profile_btn = view.findViewById(R.id.edit_profile_btn);
        edit_profile_btn.setOnClickListener(this);
        card_vip = view.findViewById(R.id.card_vip);
        card_vip.setOnClickListener(this);

        // Shown values come from preferences written by the last Parse_profile_data. Data from the
        // profile request started in onCreateView only appears on a later init, or in the views
        // that Parse_data sets.
        if (is_show_edit_profile) {
            username.setText(Variables.sharedPreferences.getString(Variables.f_name, "")
                    + " " + Variables.sharedPreferences.getString(Variables.l_name, ""));
            // The official badge and label are only switched on here. Nothing in this file
            // switches them back off.
            if (Variables.sharedPreferences.getString(Variables.official, "0").equals("1"))
            {
                username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.official_icon, 0, 0, 0);
                official_text.setVisibility(View.VISIBLE);
            }
            pic_url = Variables.sharedPreferences.getString(Variables.u_pic, "null");
            cover_url = Variables.sharedPreferences.getString(Variables.cover_pic, "null");
            social_link.setLinkText(Variables.sharedPreferences.getString(Variables.social_link, "null"));
            try {
                // The avatar is scaled to 150 by 150 pixels. The cover keeps its own size and
                // falls back to the cover drawable if loading fails.
                Picasso.get().load(pic_url)
                        .resize(150, 150)
                        .placeholder(R.drawable.profile_image_placeholder).into(imageView);
                Picasso.get().load(Variables.sharedPreferences.getString(Variables.cover_pic, "null"))
                        .placeholder(R.drawable.profile_cover).error(R.drawable.profile_cover).into(img_cover);

            } catch (Exception ignored) {
            }
        }



        // Looks up the stored own id, not user_id, so my_room always refers to the signed-in
        // user's room.
        getGroup(Variables.sharedPreferences.getString(Variables.u_id, "0"));


        tabLayout = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both the video list and the liked list alive
        // while the user switches between them.
        pager.setOffscreenPageLimit(2);

        adapter = new ViewPagerAdapter(getResources(), getChildFragmentManager());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Must follow setupWithViewPager, because that call creates the two tabs from the adapter
        // and setupTabIcons fetches them by position.
        setupTabIcons();

        tabs_main_layout = view.findViewById(R.id.tabs_main_layout);
        top_layout = view.findViewById(R.id.top_layout);

        // In visitor mode the same button that normally opens settings gets a send icon. The click
        // still goes to Open_Setting through the setting_btn case.
        if (!is_show_edit_profile) {
            back_btn.setVisibility(View.VISIBLE);
            setting_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_send_black));

        } else {
            back_btn.setVisibility(View.GONE);
            setting_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_settings_white_24dp));

        }


        create_popup_layout = view.findViewById(R.id.create_popup_layout);
        view.findViewById(R.id.following_layout).setOnClickListener(this);
        view.findViewById(R.id.fans_layout).setOnClickListener(this);

        isdataload = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Puts an icon-only custom view on each lower tab and swaps between colour and grey drawables
     * as tabs are selected and unselected. Tab titles stay empty because the adapter returns null
     * titles.
     */
    private void setupTabIcons() {
        View tab1 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView tabone = tab1.findViewById(R.id.image);
        tabone.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_video_color));
        // Only tab 0 starts in colour, matching the pager's first page. Tab 1 gets its colour icon
        // only once it is selected.
        tabLayout.getTabAt(0).setCustomView(tab1);

        View tab2 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView tabtwo = tab2.findViewById(R.id.image);
        tabtwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_liked_video_gray));
        tabLayout.getTabAt(1).setCustomView(tab2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView ima = view.findViewById(R.id.image);

                int tab_pos = tab.getPosition();
                switch (tab_pos) {
                    case 0:
                        // Returning to the videos tab hides the create prompt only when
                        // UserVideo_F reports at least one video. Otherwise the prompt keeps its
                        // current visibility.
                        if (UserVideo_F.myvideo_count > 0)
                            create_popup_layout.setVisibility(View.GONE);
                        ima.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_video_color));
                        break;
                    case 1:
                        // Animation is cleared before hiding, so a running animation cannot leave
                        // the prompt visible over the liked list.
                        create_popup_layout.clearAnimation();
                        create_popup_layout.setVisibility(View.GONE);
                        ima.setImageDrawable(getResources().getDrawable(R.drawable.ic_liked_video_color));
                        break;
                }
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView ima = view.findViewById(R.id.image);

                int tab_pos = tab.getPosition();
                switch (tab_pos) {
                    case 0:
                        ima.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_video_gray));
                        break;
                    case 1:
                        ima.setImageDrawable(getResources().getDrawable(R.drawable.ic_liked_video_gray));
                        break;
                }
                tab.setCustomView(view);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });


    }

    /**
     * Posts the own id and the typed team name. On status 200 it saves the server's returned name
     * to preferences and shows that, rather than the typed text.
     */
    private void updateTeamName() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Updating...");
        pd.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
            // Read from the dialog field assigned most recently in the teamname click handler.
            obj.put("team_name", partnername.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp", obj.toString());

        RequestQueue requestQueue = Variables.requestQueue(context);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.updateMyTeamName, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                response.toString();

                try {
                    int code = response.getInt("status");
                    // Other status codes leave the field and preferences unchanged and only close
                    // the progress dialog.
                    if (code == 200) {
                        teamname.setCursorVisible(false);
                        JSONObject jsonObject = response.getJSONObject("new_data");
                        // commit writes synchronously, so the new name is stored before the field
                        // is updated.
                        SharedPreferences.Editor editor = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE).edit();
                        editor.putString(Variables.team_name, jsonObject.getString("team_name"));
                        editor.commit();
                        teamname.setText(jsonObject.getString("team_name"));
                    }
                    pd.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.dismiss();
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });

        // A 120-second timeout with one retry. With multiplier 1, Volley doubles the timeout for
        // the retry, so the second attempt may wait up to 240 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        // Empties the queue's response cache before queuing, so no stored response is reused.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests the videos and counts for user_id on behalf of the signed-in user and hands the
     * reply text to Parse_data.
     */
    private void Call_Api_For_get_Allvideos() {
        // Without arguments, the screen is the user's own profile, so any constructor-given id is
        // replaced by the stored one here.
        if (bundle == null) {
            user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
        }
        JSONObject obj = new JSONObject();
        try {
            // my_fb_id identifies the viewer and fb_id identifies the profile owner. The server
            // uses both, for example to report the follow state between them.
            obj.put("my_fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
            obj.put("fb_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respssdsdsdsdwd", obj.toString());

        RequestQueue requestQueue = Variables.requestQueue(context);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.showMyAllVideos, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resp = response.toString();
                Log.d("showMyAllVideos", resp);
                Parse_data(resp);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Expects code "200", with msg holding an array whose first element carries user_info, the
     * counts, follow_Status and user_videos. An empty msg array or a missing array key throws, and
     * the catch skips every update after that point.
     */
    public void Parse_data(String response) {
        try {

            JSONObject obj = new JSONObject(response);
            // optString turns a numeric 200 into "200" as well, so the check works whether the
            // server sends the code as text or as a number.
            if (obj.optString("code").equals("200")) {
                JSONArray newJson = obj.getJSONArray("msg");
                JSONObject jObj = newJson.getJSONObject(0);

                JSONObject object_user = jObj.optJSONObject("user_info");
                username.setText(object_user.optString("first_name") +
                        " " + object_user.optString("last_name"));
                // Replaces the static avatar URL, so a later avatar tap opens the server's image
                // even if preferences still hold an older one.
                pic_url = object_user.optString("profile_pic");
                try {
                    Picasso.get().load(pic_url)
                            .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                            .resize(200, 200).into(imageView);
                } catch (IllegalArgumentException e) {

                }


                follow_count_txt.setText(jObj.optString("total_following"));
                fans_count_txt.setText(jObj.optString("total_fans"));
                heart_count_txt.setText(jObj.optString("total_heart"));

                SharedPreferences.Editor editor = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE).edit();
                // Stores the following total under the count_followers key. The block below writes
                // the same value again.
                editor.putString(Variables.count_followers, jObj.optString("total_following"));
                editor.commit();

                // Only another user's profile gets the follow button, labelled with the server's
                // follow_status_button text. On your own profile the button keeps its layout
                // visibility and label.
                if (!jObj.optString("fb_id").equals(Variables.sharedPreferences.getString(Variables.u_id, ""))) {
                    edit_profile_btn.setVisibility(View.VISIBLE);
                    JSONObject object_follow = jObj.optJSONObject("follow_Status");
                    edit_profile_btn.setText(object_follow.optString("follow_status_button"));
                    follow_status = object_follow.optString("follow");
                }

                JSONArray videos = jObj.getJSONArray("user_videos");
                // The whole array's text is compared. An array printing exactly [0] leaves the
                // video count, the create prompt and the stored count as they were. Five entries
                // would show "5" and save it as count_video.
                if (!videos.toString().equals("[0]")) {
                    video_count_txt.setText(String.valueOf(videos.length()));
                    create_popup_layout.setVisibility(View.GONE);
                    editor.putString(Variables.count_video, String.valueOf(videos.length()));
                    editor.putString(Variables.count_followers, jObj.optString("total_following"));
                    editor.commit();
                }

            } else {
                Toast.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the profile id, the current follow flag and the static social-link JSON. The JSON
     * is null if no profile reply has arrived yet.
     */
    public void Open_Setting() {
        SettingProfileView setting_profile_view = new SettingProfileView();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);

        bundle.putString("follow_status", follow_status);

        bundle.putString("social_json", social_list);


        setting_profile_view.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, setting_profile_view).commit();
    }

    /**
     * Passes the same id and follow flag as Open_Setting, without the social links.
     */
    public void findFriend() {
        GetNearFriend getNearFriend = new GetNearFriend();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putString("follow_status", follow_status);
        getNearFriend.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, getNearFriend).commit();
    }

    public void Open_Edit_profile() {
        Edit_Profile_F edit_Profile_f = new Edit_Profile_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, edit_Profile_f).commit();
    }

    public void Follow_unFollow_User() {

        // Sends the opposite of the current flag: "0" sends "1" (follow) and any other value sends
        // "0" (unfollow).
        String send_status = "1";
        if (follow_status.equals("0")) {
            send_status = "1";
        } else {
            send_status = "0";
        }

        String finalSend_status = send_status;

        // The callback captures finalSend_status, so the label and the flag change only after the
        // server reports success. A failure leaves both as they were.
        Functions.Call_Api_For_Follow_or_unFollow(getActivity(),
                Variables.sharedPreferences.getString(Variables.u_id, ""),
                user_id,
                send_status,
                new API_CallBack() {
                    @Override
                    public void OnSuccess(String responce) {
                        if (finalSend_status.equals("1")) {
                            edit_profile_btn.setText("UnFollow");
                            follow_status = "1";
                        } else if (finalSend_status.equals("0")) {
                            edit_profile_btn.setText("Follow");
                            follow_status = "0";
                        }
                    }

                    @Override
                    public void ArrayData(ArrayList arrayList) {

                    }

                    @Override
                    public void OnFail(String response) {

                    }
                });
    }

    public void OpenfullsizeImage(String url) {
        See_Full_Image_F see_full_image_f = new See_Full_Image_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The URL goes in as a Serializable, so the image screen must read "image_url" the same
        // way.
        bundle.putSerializable("image_url", url);
        see_full_image_f.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, see_full_image_f).commit();
    }

    /**
     * Lists the signed-in user's own connections, whoever's profile is open. The caller's s
     * becomes from_where.
     */
    public void Open_Following(String s) {
        Following_F user_follow_f = new Following_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        bundle.putString("from_where", s);
        user_follow_f.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, user_follow_f).commit();
    }

    /**
     * Builds the same screen as Open_Following with the own stored id; only the from_where value
     * the caller passes differs.
     */
    public void Open_Followers(String s) {
        Following_F user_follow_f = new Following_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        bundle.putString("from_where", s);
        user_follow_f.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, user_follow_f).commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach and uses the context captured in onCreateView.
        Functions.deleteCache(context);
    }

    /**
     * Holds the two lower pages and records the live fragment for each position, so
     * getRegisteredFragment can return the page currently attached.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        private final Resources resources;

        public ViewPagerAdapter(Resources resources, FragmentManager manager) {
            super(manager);
            this.resources = resources;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:

                    // Both pages are built with user_id as it stands when the pager first asks for
                    // them, which is after onCreateView has settled the id.
                    return new UserVideo_F(user_id);

                case 1:

                    return new Liked_Video_F(user_id);


            }
            // Reached only for positions above 1, which the pager never asks for while getCount
            // returns 2.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment the manager already holds for this position instead
            // of a new getItem result, so recording the returned one keeps the map correct.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the superclass detaches the fragment, so getRegisteredFragment
            // returns null for a page that is no longer live.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null titles leave each tab to show only the custom icon view set by setupTabIcons.
            return null;
        }
    }

    /**
     * Decides between the VIP badge and the buy-VIP card using vip_status and expire_at from
     * preferences. Both are read fresh on each call.
     */
    private void checkVipStatus(final View view) {
        ImageView vip = view.findViewById(R.id.vip);


        String user_id = Variables.sharedPreferences.getString(Variables.u_id, "");
        String vip_status = Variables.sharedPreferences.getString(Variables.vip_status, "");
        String duration = Variables.sharedPreferences.getString(Variables.duration, "");
        String expireAt = Variables.sharedPreferences.getString(Variables.expire_at, "");

        Log.d("resposns", expireAt.toString() + "-" + vip_status);


        // Any vip_status other than "1" changes nothing, and both views keep their layout
        // visibility.
        if (vip_status.equals("1")) {

            String pattern = "dd-MM-yyyy";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Formatting today and parsing it back drops the time of day, so the comparison works
            // on whole days at midnight.
            String date = format.format(new Date());
            Log.d("currentdat5eis", date);
            Date date1 = null;
            Date date2 = null;

            try {
                date1 = format.parse(date);
                date2 = format.parse(expireAt);

                // after is strict: an expiry equal to today counts as expired and shows the card.
                // An empty or malformed expire_at throws ParseException and leaves both views
                // unchanged.
                if (date2.after(date1)) {
                    vip.setVisibility(View.VISIBLE);
                    card_vip.setVisibility(View.GONE);
                } else {
                    vip.setVisibility(View.GONE);
                    card_vip.setVisibility(View.VISIBLE);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Older level lookup used by refershPage. It posts a JSON body and shows level_id from the
     * first my_level entry, or "1" when that array is empty.
     */
    public void getlevel(View view) {
        progressBar.setVisibility(View.VISIBLE);

        TextView userlevel = view.findViewById(R.id.userlevel);

        JSONObject obj = new JSONObject();
        try {
            obj.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RelativeLayout one = view.findViewById(R.id.one);
        TextView text_one = view.findViewById(R.id.text_one);

        RelativeLayout two = view.findViewById(R.id.two);
        TextView text_two = view.findViewById(R.id.text_two);
        // Only the first badge slot is used. The second and third are hidden before each request.
        two.setVisibility(View.GONE);

        RelativeLayout three = view.findViewById(R.id.three);
        TextView text_three = view.findViewById(R.id.text_three);
        three.setVisibility(View.GONE);


        Log.d("dsdsd-home", obj.toString());

        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.level_to, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("dsdsdswallet", response.toString());
                try {
                    int status = response.getInt("status");
                    if (status == 200) {
                        progressBar.setVisibility(View.GONE);
                        JSONArray my_level = response.getJSONArray("my_level");
                        if (my_level.length() > 0) {

                            JSONObject obj = my_level.getJSONObject(0);
                            userlevel.setText(obj.getString("level_id"));
                            text_one.setText(obj.getString("level_id"));
                            one.setVisibility(View.VISIBLE);

                        } else {
                            userlevel.setText("1");

                            one.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The spinner is hidden on every path: success, other status, parse error and
                    // network error.
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d("dsdsd", error.toString());
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();

            }
        }) {
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Level lookup used when the view is first created. It posts the own id as a form field rather
     * than a JSON body and shows the id of the last crossed level.
     */
    private void getLevelUsingExpo(View view) {
        progressBar.setVisibility(View.VISIBLE);

        TextView userlevel = view.findViewById(R.id.userlevel);



        RelativeLayout one = view.findViewById(R.id.one);
        TextView text_one = view.findViewById(R.id.text_one);

        RelativeLayout two = view.findViewById(R.id.two);
        TextView text_two = view.findViewById(R.id.text_two);
        two.setVisibility(View.GONE);

        RelativeLayout three = view.findViewById(R.id.three);
        TextView text_three = view.findViewById(R.id.text_three);
        three.setVisibility(View.GONE);


        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.LevelUsingExpo, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    Log.d("resoonssssb",response.toString());
                // Hidden before parsing, so a malformed reply still clears the spinner.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("status") == 200) {
                        // All three keys are read with getString or getJSONArray, so a reply
                        // missing any of them throws and leaves the level views untouched.
                        String level_img_url = object.getString("img_url");
                        JSONArray crossed_level_info = object.getJSONArray("crossed_level_info");
                        JSONArray All_level_info = object.getJSONArray("All_level_info");


                        if (crossed_level_info.length() > 0) {

                            // the last crossed level is the user's current level
                            JSONObject obj2=crossed_level_info.getJSONObject(crossed_level_info.length()-1);
                            userlevel.setText(obj2.getString("levelDecideExpo_id"));
                            text_one.setText(obj2.getString("levelDecideExpo_id"));
                            one.setVisibility(View.VISIBLE);


                        }
                        else {
                            // No crossed levels yet is shown as level 1 in the header badge, while
                            // text_one keeps its layout text.
                            userlevel.setText("1");

                            one.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                Log.d("errorewrwe", error.toString());
            }
        }) {
            // StringRequest sends these pairs as a form-encoded POST body, using "0" when no id is
            // stored.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("fb_id",  Variables.sharedPreferences.getString(Variables.u_id, "0"));
                return data;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Reads once, not continuously, every ChatRoom record whose user_id matches, and caches the
     * matching room's fields for openMyRoom. A blocking progress dialog stays up until Firebase
     * answers or cancels.
     */
    public void getGroup(String user_id) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");

        progressDialog.show();
        FirebaseDatabase.getInstance().getReference("ChatRoom").orderByChild("user_id").equalTo(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With several matching rooms, each one overwrites the cached fields, so the last
                // child returned wins. With none, group_created stays false.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ChatRoomModel room = ds.getValue(ChatRoomModel.class);
                    group_created = true;
                    Log.e("valueiswew", "=======" + room.getUser_id());
                    Log.e("valueisewe", "=======" + ds.child("status").getValue());

                    room_id = room.getRoom_id();
                    grp_user_id=  room.getUser_id();
                    grp_name = room.getName();
                    grp_image = room.getImageURL();
                    grp_room_lock = room.getRoom_lock();
                    grp_desc = room.getDesc();
                    grp_image_name = room.getImage_name();


                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                progressDialog.dismiss();
                Log.e("failed", "Failed to read app title value.", error.toException());
            }
        });
    }

    private void openMyRoom() {
        // Opens the cached room when getGroup found one. Otherwise it follows the same permission
        // and login checks as create_video before showing the room-creation screen.
        if (group_created) {
            Intent intent = new Intent(context, ChatRoomChatActivity.class);
            intent.putExtra("room_id", room_id);
            intent.putExtra("user_id", grp_user_id);
            intent.putExtra("name", grp_name);
            intent.putExtra("image", grp_image);
            intent.putExtra("room_lock", grp_room_lock);
            intent.putExtra("desc", grp_desc);
            intent.putExtra("image_name", grp_image_name);
            // The activity is started with the new-task flag from the context captured in
            // onCreateView.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            if (check_permissions()) {
                if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                    CreateChatRoom createChatRoom = new CreateChatRoom();
                    FragmentTransaction transaction10 = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction10.replace(R.id.container, createChatRoom);
                    transaction10.addToBackStack(null);
                    transaction10.commit();
                } else {
                    Toast.makeText(context, "You have to login first!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reloads both images from cached preferences and calls the level request, not getLevelUsingExpo.
     * Exceptions are swallowed. The avatar here uses the cover placeholder.
     */
    private void refershPage() {

        try {
            Picasso.get().load(Variables.sharedPreferences.getString(Variables.u_pic, "null"))
                    .resize(150, 150)
                    .placeholder(R.drawable.profile_cover).into(imageView);
            Picasso.get().load(Variables.sharedPreferences.getString(Variables.cover_pic, "null"))
                    .placeholder(R.drawable.profile_cover).error(R.drawable.profile_cover).into(img_cover);

            // Uses the view field, so the level views refreshed are those of this instance's
            // current layout.
            getlevel(view);

        } catch (Exception ignored) {
        }

    }

    /**
     * Fetches the signed-in user's full record. Parse_profile_data fills the social-link row and
     * saves the fields to preferences.
     */
    private void getUSerProfile() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respwwdwwqwq", obj.toString());

        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.userprofile, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getuserprofile- ", "" + response.toString());
                Parse_profile_data(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Rebuilds selected_list on every reply. The social-link row is only replaced when the array
     * is non-empty.
     */
    private void Parse_profile_data(JSONObject response) {

        selected_list = new ArrayList<>();

        try {
            int status = response.getInt("status");
            if (status == 200) {
                JSONArray user_data = response.getJSONArray("user_data");

                // The key is spelled as the server sends it. The same array is read twice, once as
                // JSON text for Open_Setting and once for building the list.
                social_list =  String.valueOf(response.getJSONArray("socail_link"));

                Log.d("socoisisissixe3-", "" + response.getJSONArray("socail_link"));

                JSONArray socail_link = response.getJSONArray("socail_link");

                Log.d("socoisisissixe2-", "" + socail_link);

                if (socail_link.length() > 0) {

                    for (int y = 0; y < socail_link.length(); y++) {
                        JSONObject objectData = socail_link.getJSONObject(y);

                        SocialList socialList = new SocialList();
                        // Each link must carry all four keys. One missing key throws, which also
                        // skips the preference writes below, since they come later in the same
                        // try.
                        socialList.setLink_id(objectData.getString("sociallink_id"));
                        socialList.setName(objectData.getString("slname"));
                        socialList.setBaseUrl(objectData.getString("baseurl"));
                        socialList.setUrl(objectData.getString("imgurl"));
                        Log.d("namsisis", objectData.getString("slname"));
                        selected_list.add(socialList);
                    }
                    Log.d("socoisisissixe-", "" + selected_list.size());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    SocialAdapter socialAdapter = new SocialAdapter(getActivity(), selected_list);
                    recyclerView.setAdapter(socialAdapter);
                    socialAdapter.notifyDataSetChanged();

                }

                // Fields are read with optString, so a missing field is stored as an empty string.
                // private is read with getString and throws when absent, which aborts before the
                // commit.
                JSONObject obj1 = user_data.getJSONObject(0);
                SharedPreferences.Editor user_prefs = Variables.sharedPreferences.edit();
                user_prefs.putString(Variables.u_id, obj1.optString("fb_id"));
                user_prefs.putString(Variables.f_name, obj1.optString("first_name"));
                user_prefs.putString(Variables.l_name, obj1.optString("last_name"));
                user_prefs.putString(Variables.gender, obj1.optString("gender"));
                user_prefs.putString(Variables.u_pic, obj1.optString("profile_pic"));
                user_prefs.putString(Variables.cover_pic, obj1.optString("cover_pic"));
                user_prefs.putString(Variables.u_mail, obj1.optString("email"));
                user_prefs.putString(Variables.mobile, obj1.optString("mobile"));
                user_prefs.putString(Variables.city, obj1.optString("city"));
                user_prefs.putString(Variables.state, obj1.optString("state"));
                user_prefs.putString(Variables.vip_status, obj1.optString("vip_status"));
                user_prefs.putString(Variables.duration, obj1.optString("duration"));
                user_prefs.putString(Variables.expire_at, obj1.optString("expire_at"));
                user_prefs.putString(Variables.total_diamondd, obj1.optString("total_diamondd"));
                user_prefs.putString(Variables.team_name, obj1.optString("team_name"));
                user_prefs.putString(Variables.social_link, obj1.optString("social_link"));
                user_prefs.putString(Variables.private_mode, response.getString("private"));


                // Marks the session as logged in, which the create_video and my_room checks read.
                user_prefs.putBoolean(Variables.islogin, true);
                // A single synchronous commit saves all the fields together, so checkVipStatus and
                // a later init see a consistent set.
                user_prefs.commit();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
