/*
 * Builds the home screen as a fragment, with an auto-advancing banner slider, a centred popup that
 * plays one video, and a two-column grid of videos fetched from the server. onCreateView wires
 * everything in a fixed order: it stores the context and shared preferences, starts a Timer whose
 * ticks are posted to a main-thread Handler to move the slider, shows the popup, and then sends
 * the first Volley POST, whose JSON reply Parse_data turns into Home_Get_Set items for
 * Set_Adapter. Swipe-to-refresh repeats the same request. Taps on the talent, flive, fclub and
 * search views swap another fragment into the activity's MainMenuFragment container and pause the
 * popup video, which is kept in a static field. Lifecycle callbacks cancel the timer when the view
 * is destroyed and release players on stop and destroy.
 */
import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.Hippy.CheckInternetConnection;
import com.ixvonor.Hippy.Discover.Discover_F;
import com.ixvonor.Hippy.Following.Following_Grid_Adapter;
import com.ixvonor.Hippy.Following.ItemDecorationAlbumColumns;
import com.ixvonor.Hippy.Home.ChatRooms;
import com.ixvonor.Hippy.Home.F_Talent;
import com.ixvonor.Hippy.Home.F_livenew;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.Home.PlayerStopPlayer;
import com.ixvonor.Hippy.Home.ViewPagerAdapter1;
import com.ixvonor.Hippy.LocationMonitoringService;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.StatusBarColor;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.VideoList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the talent, flive, fclub, search, youtube and play views, all
 * routed by id through one onClick, and as a Player.EventListener whose callbacks do nothing.
 */
public class HomeTemp extends Fragment implements View.OnClickListener, Player.EventListener {
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    ArrayList<Home_Get_Set> data_list;
    Following_Grid_Adapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swiperefresh;
    View view;
    ProgressBar p_bar;
    private ViewPager viewPager;
    /**
     * Index of the next slider page to show. Update posts it and then increments it, and it wraps
     * to 0 once it equals the adapter count. With 3 pages the slider shows 0, 1, 2, and on the
     * next tick currentPage is 3, so it is reset and page 0 is shown again.
     */
    int currentPage = 0;
    private ImageView[] dots;
    private int dotscount;
    SimpleExoPlayer privious_player;
    LinearLayout sliderDotspanel, linearLayout1;
    Timer timer;
    private RelativeLayout talent, flive, fclub;
    private TextView search;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this same code.
     */
    int permissionCheck = 11;
    private ImageView youtube;
    private ImageView play;
    Context context;
    int swipe_count = 0;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because a fragment returns its view and the framework adds it to
        // the container; attaching it here as well would add it twice.
        view = inflater.inflate(R.layout.fragment_home, container, false);


        //change status bar color
        new StatusBarColor(getActivity()).changeStatusbarColor(R.color.purple);

        //ask user to grant the location permission
        askPermission(getActivity(), getActivity());

        // getContext is non-null only while the fragment is attached. The captured value is used
        // later by the adapter, Volley and Toasts, including inside asynchronous callbacks.
        context = getContext();


        // Call_Api_For_get_Allvideos reads the device token from this static, so it must be
        // assigned before the first API call further down.
        Variables.sharedPreferences = getActivity().getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);

        viewPager = view.findViewById(R.id.viewpager);
        // The adapter is effectively final, so the Update runnable can capture it and read its
        // page count on every tick.
        ViewPagerAdapter1 viewPagerAdapter = new ViewPagerAdapter1(getActivity());
        viewPager.setAdapter(viewPagerAdapter);

        // The Handler is created on the main thread, so it runs posted Runnables on the main
        // looper. Timer tasks run on the Timer's own background thread, where views must not be
        // touched.
        final ViewPager slider = viewPager;
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The wrap check runs before setCurrentItem, so currentPage never reaches the
                // pager as an index equal to the page count.
                if (currentPage == viewPagerAdapter.getCount()) {
                    currentPage = 0;
                }
                // Passing true animates the scroll; the post-increment shows the current index and
                // leaves the next one ready for the following tick.
                slider.setCurrentItem(currentPage++, true);
            }
        };

        //auto-scroll the slider every 3 seconds
        timer = new Timer();
        // The first tick comes 3000 ms after scheduling, then one every 3000 ms, until
        // onDestroyView cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Only posts Update; the page change itself then runs on the main thread.
                handler.post(Update);
            }
        }, 3000, 3000);


        tabLayout = view.findViewById(R.id.tablayout_main);
        // This reassigns the field to the tabs' pager. Update keeps moving the slider it took
        // above, and wraps at that slider's adapter count.
        viewPager = view.findViewById(R.id.viewpager_id);

        talent = view.findViewById(R.id.talent);
        talent.setOnClickListener(this);

        flive = view.findViewById(R.id.flive);
        flive.setOnClickListener(this);

        fclub = view.findViewById(R.id.fclub);
        fclub.setOnClickListener(this);

        search = view.findViewById(R.id.search);
        search.setOnClickListener(this);

        youtube = view.findViewById(R.id.youtube);
        youtube.setOnClickListener(this);
        context = getContext();
        p_bar = view.findViewById(R.id.p_bar);
        recyclerView = view.findViewById(R.id.recylerview);
        // Two spans with vertical orientation, so items fill rows of two and the list scrolls up
        // and down.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        // Spacing in pixels and the column count come from resources, so the decoration's gaps
        // follow the dimension and integer values, not this code.
        recyclerView.addItemDecoration(
                new ItemDecorationAlbumColumns(
                        getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                        getResources().getInteger(R.integer.photo_list_preview_columns)
                )
        );

        //initialize SwipeRefreshLayout

        swiperefresh = view.findViewById(R.id.swiperefresh);
        // false leaves the spinner at full size; it travels from offset 0 to 200 pixels from the
        // top while pulled.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.black);


        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the popup layout has no parent, so the popup window supplies its size
        // instead.
        final View popupView = layoutInflater.inflate(R.layout.popup, null);
        closePopupBtn = popupView.findViewById(R.id.closePopupBtn);
        linearLayout1 = popupView.findViewById(R.id.linearlay);
        // Assigns the static videoView, which playVodeo reads again from the same popup view.
        videoView = popupView.findViewById(R.id.video123);
        play = popupView.findViewById(R.id.play);
        play.setOnClickListener(this);
        context = getContext();
        // The popup sizes itself to its content and is shown centred once this fragment's view is
        // attached to its window, whose token the popup needs.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // show the popup window
        view.post(new Runnable() {
            @Override
            public void run() {
                // showAtLocation needs the anchor's window token; this runs only after the view
                // has been attached, so the token exists.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        // Sets the popup video's URI and listeners; playback itself begins only when the player
        // reports it is prepared.
        playVodeo(popupView);

        //calling api for get videos from server
        Call_Api_For_get_Allvideos();

        //implement setOnRefreshListener event on SwipeRefreshLayout
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Sends the same request again; both the success and the error handler
                        // clear the refresh spinner.
                        Call_Api_For_get_Allvideos();

                    }
                }
        );

        closePopupBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the popup window only; the VideoView inside it is not stopped here.
                popupWindow.dismiss();
            }
        });
        return view;
    }

    private void setupTabIconsNew() {

        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title = view.findViewById(com.facebook.R.id.text);
        ImageView imageView = view.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rp2.width = (Variables.screen_width * 30) / 100;
        rp2.height = (Variables.screen_width * 20) / 100;
        imageView.setLayoutParams(rp2);

        imageView.setImageDrawable(getResources().getDrawable(R.drawable.home_follow));
        txt_title.setText("Follow");
        tabLayout.getTabAt(0).setCustomView(view);

        View view18 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title18 = view18.findViewById(com.facebook.R.id.text);
        txt_title18.setText("Popular");
        ImageView imageView18 = view18.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp18 = (RelativeLayout.LayoutParams) imageView18.getLayoutParams();
        rp18.width = (Variables.screen_width * 30) / 100;
        rp18.height = (Variables.screen_width * 20) / 100;
        imageView18.setLayoutParams(rp18);
        imageView18.setImageDrawable(getResources().getDrawable(R.drawable.popular_image));
        tabLayout.getTabAt(1).setCustomView(view18);


        View view19 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title19 = view19.findViewById(com.facebook.R.id.text);
        txt_title19.setText("NearBy");
        ImageView imageView19 = view19.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp19 = (RelativeLayout.LayoutParams) imageView19.getLayoutParams();
        rp19.width = (Variables.screen_width * 30) / 100;
        rp19.height = (Variables.screen_width * 20) / 100;
        imageView19.setLayoutParams(rp19);
        imageView19.setImageDrawable(getResources().getDrawable(R.drawable.nearby_image));
        tabLayout.getTabAt(2).setCustomView(view19);


        View view20 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title20 = view20.findViewById(com.facebook.R.id.text);
        txt_title20.setText("Live");
        ImageView imageView20 = view20.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp20 = (RelativeLayout.LayoutParams) imageView20.getLayoutParams();
        rp20.width = (Variables.screen_width * 30) / 100;
        rp20.height = (Variables.screen_width * 20) / 100;
        imageView20.setLayoutParams(rp20);
        imageView20.setImageDrawable(getResources().getDrawable(R.drawable.live_image));
        tabLayout.getTabAt(3).setCustomView(view20);


        View view21 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title21 = view21.findViewById(com.facebook.R.id.text);
        txt_title21.setText("Room");
        ImageView imageView21 = view21.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp21 = (RelativeLayout.LayoutParams) imageView21.getLayoutParams();
        rp21.width = (Variables.screen_width * 30) / 100;
        rp21.height = (Variables.screen_width * 20) / 100;
        imageView21.setLayoutParams(rp21);
        imageView21.setImageDrawable(getResources().getDrawable(R.drawable.room_image));
        tabLayout.getTabAt(4).setCustomView(view21);

    }

    private void setupTabIconsNew2() {

        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title = view.findViewById(com.facebook.R.id.text);
        txt_title.setText("FLive");
        ImageView imageView = view.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rp2.width = (Variables.screen_width * 30) / 100;
        rp2.height = (Variables.screen_width * 20) / 100;
        imageView.setLayoutParams(rp2);

        imageView.setImageDrawable(getResources().getDrawable(R.drawable.live_image));
        tabLayout.getTabAt(0).setCustomView(view);

        View view18 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title18 = view18.findViewById(com.facebook.R.id.text);
        txt_title18.setText("FTalent");
        ImageView imageView18 = view18.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp18 = (RelativeLayout.LayoutParams) imageView18.getLayoutParams();
        rp18.width = (Variables.screen_width * 30) / 100;
        rp18.height = (Variables.screen_width * 20) / 100;
        imageView18.setLayoutParams(rp18);
        imageView18.setImageDrawable(getResources().getDrawable(R.drawable.nearby_image));
        tabLayout.getTabAt(1).setCustomView(view18);

        View view20 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts3, null);
        TextView txt_title20 = view20.findViewById(com.facebook.R.id.text);
        txt_title20.setText("FClub");
        ImageView imageView20 = view20.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams rp20 = (RelativeLayout.LayoutParams) imageView20.getLayoutParams();
        rp20.width = (Variables.screen_width * 30) / 100;
        rp20.height = (Variables.screen_width * 20) / 100;
        imageView20.setLayoutParams(rp20);
        imageView20.setImageDrawable(getResources().getDrawable(R.drawable.room_image));
        tabLayout.getTabAt(2).setCustomView(view20);

    }

    private void setupTabIcons() {

        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayouts, null);
        final TextView txt_title = view.findViewById(com.facebook.R.id.text);
        AnimationDrawable myAnimationDrawable;
        myAnimationDrawable = (AnimationDrawable) txt_title.getBackground();
        myAnimationDrawable.setEnterFadeDuration(2500);
        myAnimationDrawable.setExitFadeDuration(5000);
        myAnimationDrawable.start();
        txt_title.setText("Follow");
        tabLayout.getTabAt(0).setCustomView(view);

        View view1 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts, null);
        final TextView txt_title200 = view1.findViewById(com.facebook.R.id.text);
        AnimationDrawable myAnimationDrawable1200;
        txt_title200.setText("Popular");
        myAnimationDrawable1200 = (AnimationDrawable) txt_title200.getBackground();
        myAnimationDrawable1200.setEnterFadeDuration(2500);
        myAnimationDrawable1200.setExitFadeDuration(5000);
        myAnimationDrawable1200.start();
        tabLayout.getTabAt(1).setCustomView(view1);

        View view8 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts, null);
        TextView txt_title203 = view8.findViewById(com.facebook.R.id.text);
        AnimationDrawable myAnimationDrawable8;
        tabLayout.getTabAt(2).setCustomView(view8);
        txt_title203.setText("NearBy");
        myAnimationDrawable8 = (AnimationDrawable) txt_title203.getBackground();
        myAnimationDrawable8.setEnterFadeDuration(2500);
        myAnimationDrawable8.setExitFadeDuration(5000);
        myAnimationDrawable8.start();

        View view80 = LayoutInflater.from(context).inflate(R.layout.item_tablayouts, null);
        TextView txt_title80 = view80.findViewById(com.facebook.R.id.text);
        AnimationDrawable myAnimationDrawable80;
        tabLayout.getTabAt(3).setCustomView(view80);
        txt_title80.setText("Live");
        myAnimationDrawable80 = (AnimationDrawable) txt_title203.getBackground();
        myAnimationDrawable80.setEnterFadeDuration(2500);
        myAnimationDrawable80.setExitFadeDuration(5000);
        myAnimationDrawable80.start();

    }


    //ask permissions like location
    public void askPermission(Context context, Activity activity) {

        //check all permission which you want to ask user
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The location service starts only when both permissions are already granted and the
            // device has a network connection; otherwise nothing is started here.
            if (CheckInternetConnection.isNetworkConnected(context)) {

                Log.i("RESPONSE_PERMISSION", "ALL_GRANTED");

                // Explicit intent naming LocationMonitoringService, started with startService, so
                // it is not bound to this fragment.
                Intent intent = new Intent(context, LocationMonitoringService.class);
                context.startService(intent);

            }

        } else {

            //if permission are not granted then ask user

            ActivityCompat.requestPermissions(activity
                    , new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,

                    }, permissionCheck);

        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionCheck) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {


            }


        }

    }




    /**
     * Acts on the static PlayerStopPlayer.privious_player, not on this fragment's own field. It
     * removes this fragment as a listener before releasing, so no callbacks reach the fragment
     * from a released player.
     */
    public void Release_Privious_Player() {

        if (PlayerStopPlayer.privious_player != null) {
            PlayerStopPlayer.privious_player.removeListener(this);
            PlayerStopPlayer.privious_player.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("homepage", "onResumeon_Home");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("homepagepause", "onPause_Home");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("homepage", "onDestroy_onStop");
        // Playback is paused and the shared player released only when this fragment's own
        // privious_player field is non-null.
        if (privious_player != null) {
            privious_player.setPlayWhenReady(false);
            Release_Privious_Player();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView starts a new timer for its own slider.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("homepage", "onDestroy_home");
        // Releases the fragment's own player, then the shared player in PlayerStopPlayer.
        if (privious_player != null) {
            privious_player.release();
            Release_Privious_Player();
        }
    }

    /**
     * Also publishes the list through the static VideoList.data_list, so other code can read the
     * same items. Each call builds a new adapter for the current data_list, replacing the previous
     * one.
     */
    public void Set_Adapter() {
        VideoList.data_list = data_list;
        adapter = new Following_Grid_Adapter(context, data_list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The POST body holds two fields: fb_id, taken from the facebook_app_id string resource, and
     * token, the saved device token, or the literal "Null" when none is stored.
     */
    private void Call_Api_For_get_Allvideos() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", getResources().getString(R.string.facebook_app_id));
            parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
        } catch (JSONException e) {
            // If put fails, the request is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }
        Log.d("resp-home", Variables.showAllVideos);

        RequestQueue requestQueue = Variables.requestQueue(context);
        // Volley delivers both callbacks on the main thread, so the spinner, the Toast and the
        // adapter can be touched directly in them.
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, Variables.showAllVideos, parameters, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String responce = response.toString();
                Log.d("reponsis", responce);
                swiperefresh.setRefreshing(false);
                Parse_data(responce);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ereefff", error.toString());

                swiperefresh.setRefreshing(false);

                // if any error occur during getting responce then we displayed the error message in a toast
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt may wait up to 120000 ms, two minutes, before timing out. The retry count
        // and backoff use Volley's defaults.
        jsonObjectRequest1.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties the whole cache of the queue returned by Variables.requestQueue before sending,
        // so no earlier cached reply is served for this request.
        requestQueue.getCache().clear();
        // add the request object to the queue
        requestQueue.add(jsonObjectRequest1);
    }

    //method to parse json data
    public void Parse_data(String responce) {
        // A new list is made on every parse. If the code is not "200" or the JSON fails,
        // Set_Adapter is not called, so the grid keeps showing the previous adapter and its old
        // list.
        data_list = new ArrayList<>();
        try {

            JSONObject jsonrootObject = new JSONObject(responce);
            // optString gives "" when "code" is missing, which falls to the else branch. A numeric
            // 200 also matches, because optString turns the number into the string "200".
            if (jsonrootObject.optString("code").equals("200")) {


                // getJSONArray throws if "msg" is absent or not an array. The catch below only
                // logs it, so nothing changes on screen.
                JSONArray jsonArray = jsonrootObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    Home_Get_Set get_set = new Home_Get_Set();
                    get_set.fb_id = jsonobject.optString("fb_id");
                    JSONObject userobj = jsonobject.optJSONObject("user_info");
                    get_set.first_name = userobj.optString("first_name");
                    get_set.last_name = userobj.optString("last_name");
                    get_set.profile_pic = userobj.optString("profile_pic");

                    JSONObject audio = jsonobject.optJSONObject("sound");
                    get_set.sound_id = audio.optString("id");
                    get_set.sound_name = audio.optString("sound_name");
                    get_set.sound_pic = audio.optString("thum");

                    JSONObject count = jsonobject.optJSONObject("count");
                    get_set.like_count = count.optString("like_count");
                    get_set.video_comment_count = count.optString("video_comment_count");

                    get_set.video_id = jsonobject.optString("id");
                    get_set.liked = jsonobject.optString("liked");
                    // The server sends a path for the video, and it is joined to
                    // Variables.base_url. For example, a "video" value of a/b.mp4 becomes base_url
                    // followed by a/b.mp4; thum at 571 is built the same way.
                    get_set.video_url = Variables.base_url + jsonobject.optString("video");
                    Log.d("videourlis", Variables.base_url + jsonobject.optString("video"));
                    get_set.video_description = jsonobject.optString("description");
                    get_set.thum = Variables.base_url + jsonobject.optString("thum");
                    get_set.created_date = jsonobject.optString("created");

                    data_list.add(get_set);
                }

                // Called once after every item has been added, so the adapter never sees a partly
                // filled list.
                Set_Adapter();

            } else {

                // On a non-200 code, "msg" holds a message rather than an array, and it is shown
                // as a Toast; the leading "" makes it a string even when it is empty.
                Toast.makeText(context, "" + jsonrootObject.optString("msg"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Talent, flive and fclub each replace the MainMenuFragment container with another
        // fragment and add the change to the back stack, so Back returns to this screen; they also
        // stop the popup video. Search does the same but only pauses the video, and youtube only
        // pauses it.
        if (view.getId() == R.id.talent) {
            F_Talent segunda = new F_Talent();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainMenuFragment, segunda);
            transaction.addToBackStack(null);
            transaction.commit();
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                // stopPlayback after pause releases the player, so a later start on the same
                // VideoView needs the URI to be set again.
                videoView.stopPlayback();
            }

        } else if (view.getId() == R.id.flive) {
            F_livenew segunda = new F_livenew();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainMenuFragment, segunda);
            transaction.addToBackStack(null);
            transaction.commit();
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
        } else if (view.getId() == R.id.fclub) {
            ChatRooms segunda = new ChatRooms();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainMenuFragment, segunda);
            transaction.addToBackStack(null);
            transaction.commit();
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
        } else if (view.getId() == R.id.search) {
            Discover_F segunda = new Discover_F();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainMenuFragment, segunda);
            transaction.addToBackStack(null);
            transaction.commit();

            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        } else if (view.getId() == R.id.youtube) {
            // Hands the link to whichever app handles ACTION_VIEW; the popup video is paused
            // whether or not an app opens.
            newYouTubeIntent();
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        } else if (view.getId() == R.id.play) {
            // Toggles between pause and start and swaps the button icon to match the new state.
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                } else {
                    videoView.start();
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
                }
            }
        }
    }

    /**
     * The catch leaves the tap silent when no installed app can handle the view intent.
     */
    public void newYouTubeIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=2i0bO62Y2Ag&feature=youtu.be"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {

        }
    }

    PopupWindow popupWindow;
    /**
     * Static, so code outside this fragment can reach the popup player. Each onCreateView
     * overwrites it with the new popup's VideoView.
     */
    public static VideoView videoView;
    Button showPopupBtn, closePopupBtn;
    MediaController mediaController;

    private void playVodeo(View view) {
        videoView = view.findViewById(R.id.video123);
        mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        // Variables.video supplies the address; setVideoURI starts preparation in the background,
        // and the prepared listener then starts playback without a tap.
        Uri uri = Uri.parse(Variables.video);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // With looping off, the end of the clip reaches the completion listener instead of
                // restarting.
                mediaPlayer.setLooping(false);
                videoView.requestFocus();
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // stopPlayback releases this MediaPlayer and lets the VideoView drop it, so a later
                // tap reaches no released player; playing once more needs a new setVideoURI.
                videoView.stopPlayback();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, so one tap toggles once rather than on both the press
                // and the release.
                if (videoView != null && event.getAction() == MotionEvent.ACTION_UP) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                    } else {
                        videoView.start();
                    }
                }
                // Returning true consumes every touch event, so no other handler on this view
                // receives it; only the finger's lift toggles playback.
                return true;
            }
        });

    }


    /**
     * Every Player.EventListener callback from here to the end of the class has an empty body, so
     * player events change nothing in this fragment.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
}
