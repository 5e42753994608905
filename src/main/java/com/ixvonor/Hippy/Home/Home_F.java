/*
 * Shows a two-column grid of videos fetched page by page from the showAllVideos endpoint, with a
 * banner that advances by itself and buttons that open other screens. onCreateView asks for
 * location permission, resets the paging state, sends the first request and starts the banner. A
 * scroll listener then asks for the next page each time the scroll view reaches its bottom.
 * Call_Api_For_get_Allvideos and Parse_data share pagefrom, end, data_list and the progress bar,
 * whose visibility marks a request that is still running. Each parsed page is added to data_list,
 * and Set_Adapter rebuilds the grid from that list and passes the same list to VideoList.
 */
package com.ixvonor.Hippy.Home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.CheckInternetConnection;
import com.ixvonor.Hippy.Discover.Discover_F;
import com.ixvonor.Hippy.Following.Following_Grid_Adapter;
import com.ixvonor.Hippy.Following.ItemDecorationAlbumColumns;
import com.ixvonor.Hippy.LocationMonitoringService;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.VideoList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_F extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    Following_Grid_Adapter adapter;
    ArrayList<Home_Get_Set> data_list;
    /**
     * Static so other classes can reach the player; MyAdapter pauses and stops it when it builds
     * its third page.
     */
    public static VideoView videoView;
    Context context;
    private ImageView img_talent;
    private ImageView img_live;
    private ImageView img_club;
    private RelativeLayout talent;
    private RelativeLayout flive;
    private RelativeLayout fclub;
    private TextView search;

    /**
     * Offset of the page to request, starting at 1; each bottom-of-scroll adds page, so requests
     * go 1, 11, 21 and so on.
     */
    int pagefrom = 1;
    /**
     * Page size sent as "page", and also the step added to pagefrom for each new request.
     */
    int page = 10;
    /**
     * Request code for the location permission dialog; onRequestPermissionsResult matches it as
     * the literal 11.
     */
    int permissionCheck = 11;
    private ViewPager viewPager;
    /**
     * Index of the banner page that the next timer tick shows.
     */
    int currentPage = 0;
    /** Advances the banner while this view lives; onDestroyView cancels it. */
    Timer time;
    private ImageView youtube;

    MediaController mediaController;

    ProgressBar progressBar;
    /**
     * Becomes true once the server returns an empty page. From then on, reaching the bottom shows
     * a toast instead of requesting again, until the view is made again.
     */
    boolean end = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Runs first, so the location service starts, or the permission dialog appears, as soon as
        // the screen is built.
        askPermission(getActivity(), getActivity());

        context = getContext();
        // Stores the preferences in the shared Variables field, which Call_Api_For_get_Allvideos
        // reads for the user id and device token.
        Variables.sharedPreferences = getActivity().getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        // A new view starts with an empty list, the first offset and end cleared, so a fragment
        // coming back from the back stack loads again from the start.
        data_list = new ArrayList<>();
        pagefrom = 1;
        end = false;

        viewPager = view.findViewById(R.id.viewpager);

        talent = view.findViewById(R.id.talent);
        talent.setOnClickListener(this);
        flive= view.findViewById(R.id.flive);
        flive.setOnClickListener(this);
        fclub = view.findViewById(R.id.fclub);
        fclub.setOnClickListener(this);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(this);

        youtube = view.findViewById(R.id.youtube);
        youtube.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progress);

        context = getContext();
        recyclerView = view.findViewById(R.id.recylerview);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)));

        // The enclosing NestedScrollView does the scrolling, which is why the bottom check below
        // reads that view and not the grid.
        recyclerView.setNestedScrollingEnabled(false);
        context = getContext();

        // The first page goes out before the banner and the scroll listener are set up;
        // progressBar stays visible from here until Parse_data or the error handler hides it.
        Call_Api_For_get_Allvideos();
        setSlideBAnner();
        NestedScrollView scrollView = view.findViewById(R.id.nestedscroll);
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The scroll view's last child holds all the content, so its bottom edge
                        // is the content height.
                        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                        // Zero when the visible window ends exactly at the content bottom, e.g. a
                        // child bottom of 2400 with a height of 1800 and a scrollY of 600.
                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                .getScrollY()));

                        // reached the bottom: load the next page, unless one is still on its
                        // way (its progress bar shows)
                        if (diff == 0 && progressBar.getVisibility() != View.VISIBLE) {
                            if (!end) {
                                // Moves the offset on by one page before the request, e.g. 1
                                // becomes 11.
                                pagefrom = pagefrom + page;
                                Log.d("endofscroll", "End");
                                Call_Api_For_get_Allvideos();
                            } else {
                                Toast.makeText(getActivity(), "End!!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

        return view;
    }

    /**
     * Banner pages from ViewPagerAdapter1 change every 3 seconds, starting after a first 3 second
     * delay, until the view is destroyed.
     */
    private void setSlideBAnner() {
        final ViewPagerAdapter1 viewPagerAdapter = new ViewPagerAdapter1(getActivity());

        viewPager.setAdapter(viewPagerAdapter);

        // The Handler is made on the main thread, where onCreateView runs, so posting Update to it
        // moves each page change off the Timer's background thread, which must not touch views.
        final Handler hand = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                // Wraps around after the last page: with three pages the ticks show 0, 1 and 2,
                // then currentPage reaches 3 and is reset, so 0 shows again.
                if (currentPage == viewPagerAdapter.getCount()) {
                    currentPage = 0;
                }
                // Shows the current page with animation, then advances the index for the next
                // tick.
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                hand.post(Update);
            }
        }, 3000, 3000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView starts a new timer for its own banner.
        time.cancel();
    }

    /**
     * Starts LocationMonitoringService only when both coarse and fine location are granted and a
     * network is connected. If either permission is missing, it asks for both under request code
     * 11. If both are granted but there is no network, nothing happens.
     */
    public void askPermission(Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (CheckInternetConnection.isNetworkConnected(context)) {
                Intent intent = new Intent(context, LocationMonitoringService.class);
                context.startService(intent);
            }

        } else {
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                    permissionCheck);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // Looks only at the first result, the coarse permission, then calls askPermission
                // again, which checks both permissions anew before starting the service.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        askPermission(getActivity(), getActivity());
                    }
                }
                break;
        }
    }


    /**
     * Shares the list object itself with VideoList and builds a new Following_Grid_Adapter around
     * it on each call, so the grid shows every page loaded so far.
     */
    public void Set_Adapter() {
        VideoList.data_list = data_list;

        adapter = new Following_Grid_Adapter(context, data_list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Posts the user id, device token, pagefrom and page as JSON. A success goes to Parse_data; a
     * failure hides the progress bar and shows a toast.
     */
    private void Call_Api_For_get_Allvideos() {
        progressBar.setVisibility(View.VISIBLE);
        Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
        JSONObject parameters = new JSONObject();
        try {
            // The defaults "0" and "Null" are sent when the preferences hold no value.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
            parameters.put("pagefrom", pagefrom);
            parameters.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp-home", parameters.toString());
        Log.d("resp-home", Variables.showAllVideos);
        RequestQueue requestQueue = Variables.requestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.showAllVideos, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resp = response.toString();
                Log.d("resssss", resp);
                Parse_data(resp);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ereefff", error.toString());
                progressBar.setVisibility(View.GONE);
                // The failed page gives its offset back, so the next bottom-of-scroll asks for it again.
                pagefrom = pagefrom - page;
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();

            }
        });

        // Waits up to 120 seconds per attempt and retries once, with a backoff multiplier of 1.0,
        // so the timeout does not grow.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(120000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Reads "code" as a string. A "200" with a non-empty "msg" array adds one Home_Get_Set per
     * element and refreshes the grid. A "200" with an empty array sets end, so scrolling stops
     * requesting. Any other code shows "msg" in a toast. Every branch, a JSON error included,
     * hides the progress bar, which lets the scroll listener request again.
     */
    public void Parse_data(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                if (jsonArray.length() > 0) {

                    // Each element carries nested "user_info", "sound" and "count" objects besides
                    // its own fields.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        Home_Get_Set home_get_set = new Home_Get_Set();
                        home_get_set.fb_id = jsonObject1.optString("fb_id");
                        JSONObject user_info = jsonObject1.optJSONObject("user_info");
                        home_get_set.first_name = user_info.optString("first_name");
                        home_get_set.last_name = user_info.optString("last_name");
                        home_get_set.token = user_info.optString("token");
                        home_get_set.profile_pic = user_info.optString("profile_pic");
                        home_get_set.official = user_info.optString("official");
                        JSONObject sound = jsonObject1.optJSONObject("sound");
                        home_get_set.sound_id = sound.optString("id");
                        home_get_set.sound_name = sound.optString("sound_name");
                        home_get_set.sound_pic = sound.optString("thum");

                        JSONObject count = jsonObject1.optJSONObject("count");
                        home_get_set.like_count = count.optString("like_count");
                        home_get_set.video_comment_count = count.optString("video_comment_count");
                        home_get_set.video_id = jsonObject1.optString("id");
                        home_get_set.liked = jsonObject1.optString("liked");
                        // Video and thumbnail values are prefixed with Variables.base_url to form
                        // the URLs stored in the item.
                        home_get_set.video_url = Variables.base_url + jsonObject1.optString("video");
                        Log.d("videourlis", Variables.base_url + jsonObject1.optString("video"));
                        home_get_set.video_description = jsonObject1.optString("description");

                        home_get_set.thum = Variables.base_url + jsonObject1.optString("thum");
                        Log.d("thubleusris", Variables.base_url + jsonObject1.optString("thum"));
                        home_get_set.created_date = jsonObject1.optString("created");

                        // Appends rather than replaces, so earlier pages stay in the list.
                        data_list.add(home_get_set);
                    }

                    Set_Adapter();
                    progressBar.setVisibility(View.GONE);

                } else {
                    end = true;
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Each of the four buttons replaces the container with a new fragment and adds the transaction
     * to the back stack, so Back returns to this screen; the youtube button opens an external
     * viewer instead.
     */
    @Override
    public void onClick(View view) {
        int id1 = view.getId();
        if (id1 == R.id.talent){
            F_Talent f_talent = new F_Talent();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, f_talent);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }else if (id1 == R.id.flive){
            FragmentLive fragmentlive = new FragmentLive();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragmentlive);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }else if (id1 == R.id.fclub){
            F_Club_Home f_club_home = new F_Club_Home();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, f_club_home);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }else if (id1 == R.id.search) {
            Discover_F discover_f = new Discover_F();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, discover_f);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id1 == R.id.youtube){
            newYouTubeIntent();
        }else{

        }
    }

    /**
     * Opens a fixed video address with ACTION_VIEW; if no installed app can handle it, the
     * ActivityNotFoundException is caught and the tap does nothing.
     */
    public void newYouTubeIntent(){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=2i0bO62Y2Ag&feature=youtu.be"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }
}
