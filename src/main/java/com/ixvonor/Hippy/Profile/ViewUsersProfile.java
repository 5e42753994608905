/*
 * Shows another user's profile, seeded from the fragment arguments (u_id, name, official, image,
 * cover_pic, id) and then filled in by several independent Volley POSTs that onCreateView starts
 * together: counts and videos, level, profile details with social links, block status and follow
 * status. Each answer writes straight into the views bound in onCreateView, so every callback
 * relies on those fields having been set first. block_status is the state shared between calls:
 * checkBlockUsers sets it, the settings button reads it to title the block popup, and
 * toggleBlockUser refreshes it through checkBlockUsers. onCreate must run before onCreateView and
 * any click, since it builds the requestQueue field and the follow dialog.
 */
package com.ixvonor.Hippy.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.Hippy.Chat.Chat_Activity;
import com.ixvonor.Hippy.Following.Following_F;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;
import com.squareup.picasso.Picasso;
import com.tylersuehr.socialtextview.SocialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every listener set in onCreateView and picks the action by view id; a view
 * whose id matches no branch does nothing.
 */
public class ViewUsersProfile extends Fragment implements View.OnClickListener{

    private View view;

    /**
     * Set in onAttach; the videos callbacks and the self-block check show their toasts through it.
     */
    Context context;
    private ImageView back;
    private TextView name,id,following,like,followers,video,official_text;
    private ImageView vip;
    private TextView message;
    private TextView follow;
    private TextView teamname;
    private ImageView img_cover;
    private ImageView setting_btn;
    private ImageView profile_image;
    private SocialTextView social_link;
    IOSDialog iosDialog;
    String user_id;
    protected TabLayout tabLayout,profile_tabbar;
    /**
     * Handed whole to WatchVideos_F by OpenWatchVideo.
     */
    ArrayList<Home_Get_Set> data_list;
    /**
     * Bound to R.id.recylerview; only its nested scrolling is configured here.
     */
    RecyclerView recyclerView;
    MyVideos_Adapter adapter;
    /**
     * Bound to the separate R.id.recyclerview, which shows the social-link icons in a horizontal
     * row.
     */
    private RecyclerView recyclerview;
    /**
     * Created once in onCreate and reused; Parse_profile_data clears and refills it, and
     * SocialAdapter is given this same list instance.
     */
    private List<SocialList> selected_list;
    AppBarLayout appBarLayout;

    /**
     * "1" when checkBlockUsers gets data.status "1" for the viewer and this profile, otherwise
     * "0"; it stays "0" until that answer arrives, so an early tap on settings offers Block.
     */
    String block_status="0";

    RequestQueue requestQueue;

    /**
     * Static, so it is shared by every instance and outlives this fragment; it holds the count
     * from the last videos answer whose user_videos was not "[0]".
     */
    public static int myvideo_count=0;

    protected ViewPager viewpager2;

    /**
     * Requires arguments carrying u_id; if getArguments() returns null this throws before anything
     * else is set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selected_list = new ArrayList<>();
        user_id=getArguments().getString("u_id");

        // This field serves the block-related requests; the other calls fetch the same app queue
        // themselves.
        requestQueue= Variables.requestQueue(getActivity());

        // Non-cancelable, so the user can't dismiss it while a follow request runs; only
        // getFollow's two callbacks close it, and the same dialog is reused for every follow tap.
        iosDialog = new IOSDialog.Builder(getActivity())
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();

    }

    /**
     * Binds every view before starting any network call, because each callback writes into these
     * fields. Name, ID, badge and images come from the arguments at once; counts, level, team,
     * VIP, social links, block and follow state arrive later from the server.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.other_user_profile_view, container, false);
        recyclerView = view.findViewById(R.id.recylerview);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);

        name = view.findViewById(R.id.name);
        id = view.findViewById(R.id.id);
        following = view.findViewById(R.id.following);
        video = view.findViewById(R.id.video);
        message = view.findViewById(R.id.message);
        message.setOnClickListener(this);
        followers= view.findViewById(R.id.likes);
        like= view.findViewById(R.id.heart_count_txt);
        profile_image= view.findViewById(R.id.user_image);
        appBarLayout = view.findViewById(R.id.appbar);
        follow = view.findViewById(R.id.follow);
        vip = view.findViewById(R.id.vip);
        // Hidden until Parse_profile_data sees vip_status "1".
        vip.setVisibility(View.GONE);
        follow.setOnClickListener(this);
        social_link = view.findViewById(R.id.social_link);
        social_link.setOnClickListener(this);
        teamname = view.findViewById(R.id.teamname);
        setting_btn = view.findViewById(R.id.setting_btn);
        setting_btn.setOnClickListener(this);
        img_cover = view.findViewById(R.id.img_cover);
        recyclerview = view.findViewById(R.id.recyclerview);
        official_text = view.findViewById(R.id.official_text);

        // Both count areas open Following_F, for following and for fans respectively.
        view.findViewById(R.id.following_layout).setOnClickListener(this);
        view.findViewById(R.id.fans_layout).setOnClickListener(this);



        // API 23 and up turns nested scrolling off for this list; older versions turn it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setNestedScrollingEnabled(false);
        }else {
            recyclerView.setNestedScrollingEnabled(true);
        }



        name.setText(getArguments().getString("name"));

        Log.d("oofical",getArguments().getString("official"));

        // A missing official argument makes this equals call throw; only the exact string "1" puts
        // the badge icon left of the name and shows official_text.
        if (getArguments().getString("official").equals("1")){
            name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.official_icon,0,0,0);
            official_text.setVisibility(View.VISIBLE);
        }

        // The ID line shows the raw u_id, e.g. u_id "42" gives "ID:42".
        id.setText("ID:"+getArguments().getString("u_id"));




        // Any exception from either image load is swallowed so the rest of the setup and the
        // requests still run; Picasso shows profile_cover both while loading and on error.
        try {
            Glide.with(getActivity()).load(getArguments().getString("image"))
                    .centerCrop()
                    .placeholder(getResources().getDrawable(R.drawable.profile_image_placeholder))
                    .into(profile_image);

            Picasso.get().load(getArguments().getString("cover_pic")).placeholder(R.drawable.profile_cover).error(R.drawable.profile_cover).into(img_cover);
        }catch (Exception e){

        }


        // These requests run in parallel and may answer in any order; each callback touches only
        // its own views or fields.
        Call_Api_For_get_Allvideos(getArguments().getString("u_id",null));


        addTablayout(view);
        getLevelUsingExpo(view);

        getUSerProfile(getArguments().getString("u_id"));
        checkBlockUsers();
        // Each new view (also on coming back to this profile) asks for its follow label.
        checkFollow(getArguments().getString("u_id"));

        return view;
    }

    /**
     * Keeps the host context for toasts shown from response callbacks.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }



    /**
     * Posts to showMyAllVideos and hands the reply as JSON text to Parse_data. Both my_fb_id and
     * fb_id carry the u_id argument. A ProgressDialog covers the call and is dismissed by
     * Parse_data or by the error listener.
     */
    private void Call_Api_For_get_Allvideos(String user_id) {


        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Wait...");
        progressDialog.create();
        progressDialog.show();


        JSONObject parameters = new JSONObject();
        try {
            parameters.put("my_fb_id", getArguments().getString("u_id"));
            parameters.put("fb_id", getArguments().getString("u_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respcccccc",parameters.toString());

        RequestQueue requestQueue = Variables.requestQueue(getContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.showMyAllVideos, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String responceStr =response.toString();

                        Log.d("responceddefsf",responceStr);
                        Parse_data(responceStr,progressDialog);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                        Log.d("respo",error.toString());
                    }
                });

        // 120 s for the first attempt and 240 s for the single retry, since a backoff multiplier
        // of 1 doubles the timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Expects code "200" as a string and a msg array whose first object holds total_following,
     * total_fans, total_heart and user_videos; a missing key jumps to the catch, keeping whatever
     * views were already filled. The dialog is dismissed first so every outcome closes it.
     */
    public void Parse_data(String responceStr,ProgressDialog progressDialog) {
        // The videos answer starts the video list afresh; the social-link list is Parse_profile_data's.
        data_list = new ArrayList<>();

        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(responceStr);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {

                JSONArray msgArray = jsonObject.getJSONArray("msg");
                JSONObject msgObj = msgArray.getJSONObject(0);

                JSONObject userinfoObj = msgObj.optJSONObject("user_info");

                following.setText(msgObj.getString("total_following"));
                followers.setText(msgObj.getString("total_fans"));
                like.setText(msgObj.getString("total_heart"));


                JSONArray jsonArray = msgObj.getJSONArray("user_videos");
                // A user_videos of exactly [0] leaves both the count text and myvideo_count
                // untouched; otherwise the count is the array length, e.g. three entries show "3".
                if (!jsonArray.toString().equals("[0]")) {
                    myvideo_count=jsonArray.length();
                    video.setText(String.valueOf(myvideo_count));
                }

            }
            else {
                // Any other code shows the server's msg text as a toast; dismissing the already
                // dismissed dialog again has no effect.
                progressDialog.dismiss();
                Toast.makeText(context, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Sends data_list and the tapped index to WatchVideos_F; the ArrayList travels as a
     * Serializable extra.
     */
    private void OpenWatchVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", data_list);
        intent.putExtra("position",position);
        startActivity(intent);
    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back to the screen that opened this profile.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (v.getId() == R.id.message) {
            // Message taps go through checkSelfBlockOrNot first; the chat opens only from its
            // answer.
            checkSelfBlockOrNot();
        }
        else if (v.getId()==R.id.follow){
            getFollow();
        }
        else if (v.getId()==R.id.social_link){
            // Opens whatever text the link view holds as a URI with ACTION_VIEW; startActivity
            // throws ActivityNotFoundException when no installed app can handle it.
            Intent Browse = new Intent(Intent.ACTION_VIEW);
            Browse.setData(Uri.parse(social_link.getText().toString()));
            startActivity(Browse);
        }
        else if (v.getId()==R.id.setting_btn){
            // The popup title follows the last known block_status, so it reads Block until
            // checkBlockUsers has answered with "1".
            if(block_status.equals("0")){
                showPopup(v,"Block");
            }else {
                showPopup(v,"Unblock");
            }
        }
        else if (v.getId() == R.id.following_layout) {

            // The two strings differ in case and reach Following_F unchanged as from_where.
            Open_Following("following");


        }
        else if (v.getId() == R.id.fans_layout) {

            Open_Following("Followers");

        }

    }


    /**
     * Replaces the activity's container with Following_F for this profile's u_id and puts the
     * change on the back stack, so back returns to this profile.
     */
    public void Open_Following(String txt){
        Following_F following_f = new Following_F();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("id",getArguments().getString("u_id"));
        b.putString("from_where",txt);
        following_f.setArguments(b);
        ft.addToBackStack(null);
        ft.replace(R.id.container, following_f).commit();
    }


    /**
     * Builds the pager with the child fragment manager, so its pages belong to this profile
     * fragment and go away with it.
     */
    private void addTablayout(View view) {
        viewpager2 = view.findViewById(R.id.viewpager2);
        profile_tabbar = view.findViewById(R.id.profile_tabbar);

        // Tab Names
        profile_tabbar.addTab(profile_tabbar.newTab().setText("PROFILE"));
        profile_tabbar.addTab(profile_tabbar.newTab().setText("MY STORIES"));
        profile_tabbar.addTab(profile_tabbar.newTab().setText("F-ARTIST"));

        profile_tabbar.setTabGravity(TabLayout.GRAVITY_FILL);


        FragmentManager fm = getChildFragmentManager();

        // Links tab taps and pager swipes; once the adapter is set below, TabLayout rebuilds its
        // tabs from the adapter's pages and titles.
        profile_tabbar.setupWithViewPager(viewpager2);

        // The u_id argument and the fixed "1" go to MyAdapterProfile, which builds the pages.
        MyAdapterProfile adapter = new MyAdapterProfile(getActivity(), fm, getArguments().getString("u_id"),"1");
        viewpager2.setAdapter(adapter);


        // Selecting any of the first three positions collapses the app bar so the page gets the
        // space; a later position would only move the pager.
        profile_tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager2.setCurrentItem(tab.getPosition());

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
    }



    /**
     * Sends the signed-in user's id from shared preferences, defaulting to "0", and this profile's
     * u_id to make_following1. On code "200" the button takes the server's msg text verbatim as
     * its new label; any other code leaves the label as it was.
     */
    private void getFollow() {
        iosDialog.show();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id",Variables.sharedPreferences.getString(Variables.u_id,"0"));
            parameters.put("followed_fb_id",getArguments().getString("u_id"));
        } catch (Exception e) {
        }

        Log.d("resp_home",parameters.toString());
        Log.d("resp_home",Variables.make_following1);

        final RequestQueue requestQueue = Variables.requestQueue(getActivity());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.make_following1, parameters,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("resp2wwwfffff", response.toString());

                        try {
                            if (response.getString("code").equals("200")) {

                                Toast.makeText(getContext(), ""+response.optString("msg"), Toast.LENGTH_SHORT).show();
                                follow.setText(response.optString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sits after the try so a reply without a code key still closes the
                        // dialog.
                        iosDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iosDialog.dismiss();
                        Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                    }
                });

        // 60 s for the first attempt and 120 s for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));

        // Clears every cached response in the queue, not only this request's, before queuing.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Posts the same two ids as getFollow to chack_following and maps the answer onto the follow
     * label. A global loader covers the call and is cancelled on success, on a parse failure and
     * on error.
     */
    private void checkFollow(String user_id) {
        Functions.Show_loader(getActivity(), false, false);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id",Variables.sharedPreferences.getString(Variables.u_id,"0"));
            parameters.put("followed_fb_id",user_id);
        } catch (Exception e) {
        }

        Log.d("resp_home",parameters.toString());
        Log.d("resp_home",Variables.chack_following);

        final RequestQueue requestQueue = Variables.requestQueue(getActivity());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.chack_following, parameters,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("checkfollowrespons", response.toString());

                        try {
                            // On code "200" only msg "Follow" changes the label, to "UnFollow";
                            // code "200" with any other msg keeps the current label, and any other
                            // code sets "Follow". E.g. code "200" with msg "Follow" shows
                            // UnFollow.
                            if (response.getString("code").equals("200")) {

                                if(response.optString("msg").equals("Follow")) {
                                    follow.setText("UnFollow");
                                }


                            }else {
                                follow.setText("Follow");
                            }
                            Functions.cancel_loader();
                        } catch (JSONException e) {
                            Functions.cancel_loader();
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Functions.cancel_loader();
                        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));

        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Level lookup against level_to: posts the JSON body with fb_id set to u_id and shows
     * my_level[0].level_id in both the badge and section one, or "1" in the badge when my_level is
     * empty. Sections two and three are hidden before the call; a missing status or my_level key
     * is caught and leaves the badge unchanged.
     */
    public void getlevel(View view){
        TextView userlevel =view.findViewById(R.id.userlevel);

        JSONObject parameters = new JSONObject();
        try {
            String user_id = getArguments().getString("u_id");
            parameters.put("fb_id",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RelativeLayout one =view.findViewById(R.id.one);
        TextView text_one =view.findViewById(R.id.text_one);

        RelativeLayout two_layout =view.findViewById(R.id.two);
        TextView two_text =view.findViewById(R.id.text_two);
        two_layout.setVisibility(View.GONE);

        RelativeLayout three_layout =view.findViewById(R.id.three);
        TextView three_text =view.findViewById(R.id.text_three);
        three_layout.setVisibility(View.GONE);

        Log.d("dsdsd-home",parameters.toString());


        final RequestQueue requestQueue = Variables.requestQueue(getActivity());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.level_to, parameters,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("dsdsdswallet", response.toString());

                        try {
                            if (response.getInt("status") == 200) {
                                JSONArray jsonArray = response.getJSONArray("my_level");
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    userlevel.setText(jsonObject.getString("level_id"));

                                    text_one.setText(jsonObject.getString("level_id"));
                                    one.setVisibility(View.VISIBLE);
                                }
                                else {
                                    // In this empty case text_one keeps its layout text while
                                    // section one is still made visible.
                                    userlevel.setText("1");
                                    one.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("dsdsd", error.toString());
                        Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Posts fb_id as a form field to LevelUsingExpo and shows the last crossed level. Sections two
     * and three are hidden up front, and section one appears only on a status 200 answer. img_url
     * and All_level_info are read but not shown, yet both must be present or the catch skips the
     * update. Failures are only logged.
     */
    private void getLevelUsingExpo(View view) {
        TextView userlevel =view.findViewById(R.id.userlevel);
        RelativeLayout one =view.findViewById(R.id.one);
        TextView text_one =view.findViewById(R.id.text_one);

        RelativeLayout two_layout =view.findViewById(R.id.two);
        TextView two_text =view.findViewById(R.id.text_two);
        two_layout.setVisibility(View.GONE);

        RelativeLayout three_layout =view.findViewById(R.id.three);
        TextView three_text =view.findViewById(R.id.text_three);
        three_layout.setVisibility(View.GONE);

        RequestQueue request = Variables.requestQueue(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.LevelUsingExpo
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("resoonssssb", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200){
                        String imgurl = jsonObject.getString("img_url");
                        JSONArray crossed_array = jsonObject.getJSONArray("crossed_level_info");
                        JSONArray all_level_info = jsonObject.getJSONArray("All_level_info");
                        if (crossed_array.length()>0){
                            // The last entry of crossed_level_info is taken as the current level;
                            // e.g. entries listed with ids 1, 2 and 3 put "3" in both the badge
                            // and section one.
                            JSONObject o = crossed_array.getJSONObject(crossed_array.length()-1);
                            userlevel.setText(o.getString("levelDecideExpo_id"));
                            text_one.setText(o.getString("levelDecideExpo_id"));
                            one.setVisibility(View.VISIBLE);
                        }
                        else {
                            // With no crossed levels the badge falls back to level 1 and section
                            // one is shown.
                            userlevel.setText("1");
                            one.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("errorewrwe", error.toString());

            }
        })
        {
            // Volley calls this when it builds the request body, so the u_id argument is read at
            // that point.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("fb_id", getArguments().getString("u_id"));
                return MyData;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
        request.getCache().clear();
        request.add(stringRequest);
    }

    /**
     * Posts the JSON body with fb_id set to user_id to userprofile and leaves all parsing to
     * Parse_profile_data.
     */
    private void getUSerProfile(String user_id) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respwwdwwqwq",parameters.toString());

        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.userprofile, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("getuserprofile- ", response.toString());

                        Parse_profile_data(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the toast when the fragment is no longer attached, where
                        // getActivity() would return null.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                        Log.d("respo",error.toString());
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Needs status 200 and a non-empty user_data array; user_data[0] supplies the VIP flag and
     * team name, and socail_link the icon row. An empty socail_link leaves any earlier adapter and
     * list in place.
     */
    private void Parse_profile_data(JSONObject response) {
        try {
            if (response.getInt("status") == 200){
                JSONArray user_data = response.getJSONArray("user_data");
                JSONObject user_objectt = user_data.getJSONObject(0);

                JSONArray socail_link = response.getJSONArray("socail_link");
                Log.d("socoisisissixe2-",""+socail_link);
                if (socail_link.length()>0){
                    // Each entry needs sociallink_id, slname, baseurl and imgurl. A missing key
                    // jumps to the catch with earlier entries already added and no adapter
                    // installed. Each answer lists the links afresh.
                    selected_list.clear();
                    for (int i = 0; i <socail_link.length(); i++) {
                        JSONObject object = socail_link.getJSONObject(i);
                        SocialList list = new SocialList();
                        list.setLink_id(object.getString("sociallink_id"));
                        list.setName(object.getString("slname"));
                        list.setBaseUrl(object.getString("baseurl"));
                        list.setUrl(object.getString("imgurl"));
                        selected_list.add(list);

                    }
                    LinearLayoutManager layoutManager1
                            = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    // A new horizontal manager and adapter are installed on each answer, both
                    // wrapping the same selected_list instance.
                    recyclerview.setLayoutManager(layoutManager1);
                    SocialAdapter adapter= new SocialAdapter(getActivity(),selected_list);
                    recyclerview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }


                // VIP and team are reached only when the link loop finished without an exception;
                // otherwise vip stays hidden as onCreateView left it.
                if (user_objectt.optString("vip_status").equals("1")){
                    vip.setVisibility(View.VISIBLE);
                }

                // The team name "F-world" is shown as "NONE"; any other value, including a missing
                // team_name that optString turns into an empty string, is shown as it is.
                if (user_objectt.optString("team_name").equals("F-world")){
                    teamname.setText("NONE");
                }else{
                    teamname.setText(user_objectt.optString("team_name"));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the single block menu item for both actions by retitling it; either title triggers
     * the same toggle request. Returning true marks any item click as handled.
     */
    public void showPopup(View v,String title) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.block_menu, popup.getMenu());

        MenuItem item = popup.getMenu().findItem(R.id.block);
        item.setTitle(title);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.block){
                    toggleBlockUser(getArguments().getString("u_id"));
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Posts the viewer as blocker_fb_id, defaulting to "0", and this profile as blocked_fb_id to
     * BlockedOtherPerson. Both outcomes re-run checkBlockUsers rather than flipping block_status
     * locally, so the next popup title comes from the server; block_code 0 toasts Unblock and any
     * other code toasts Blocked.
     */
    private void toggleBlockUser(String user_id) {
        Functions.Show_loader(getActivity(), false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.BlockedOtherPerson
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("resssss", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200){
                        if (jsonObject.getInt("block_code") == 0){
                            checkBlockUsers();
                            Toast.makeText(getActivity(), "Unblock", Toast.LENGTH_LONG).show();
                        }
                        else {
                            checkBlockUsers();
                            Toast.makeText(getActivity(), "Blocked", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Outside the try so a malformed reply still removes the loader.
                Functions.cancel_loader();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("blocker_fb_id", Variables.sharedPreferences.getString(Variables.u_id,"0"));
                MyData.put("blocked_fb_id",user_id);

                Log.d("params",MyData.toString());

                return MyData;
            }
        };
        // The first attempt waits up to 600 s and the single retry up to 1200 s. This uses the
        // requestQueue field set in onCreate.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the viewer as fb_id and this profile as checked_fb_id and stores the answer in
     * block_status. No loader runs, and a failed or non-200 answer leaves block_status as it was.
     */
    private void checkBlockUsers() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.checkPersonForBlock
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("resssss", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200){

                        // data is read through its string form, which parses both a nested object
                        // and an object sent as a JSON string; only status "1" sets block_status
                        // to "1".
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        if (object.getString("status").equals("1")){
                            block_status="1";
                        }else {
                            block_status="0";
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("fb_id",Variables.sharedPreferences.getString(Variables.u_id,"0"));
                MyData.put("checked_fb_id",getArguments().getString("u_id"));

                Log.d("params",MyData.toString());

                return MyData;
            }
        };
        // Same long timeouts as the block toggle, on the requestQueue field from onCreate.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
        requestQueue.add(stringRequest);

    }

    /**
     * Uses the same endpoint as checkBlockUsers with the two ids swapped, this profile as fb_id
     * and the viewer as checked_fb_id, and gates opening the chat on the answer. data.status "1"
     * shows a toast and stays here; any other status, and any non-200 reply, opens the chat.
     */
    private void checkSelfBlockOrNot() {
        Functions.Show_loader(getActivity(), false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.checkPersonForBlock
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("resssss", response.toString());

                // The loader is cancelled before parsing, so a malformed reply still removes it
                // but opens no chat. A profile left meanwhile opens no chat either.
                Functions.cancel_loader();
                if (!isAdded()) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200){

                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        if (object.getString("status").equals("1")){
                            Toast.makeText(context, "You are blocked by user", Toast.LENGTH_LONG).show();
                        }else {

                            // The chat gets this profile's u_id as user_id plus the name, id and
                            // image arguments, where id is a separate argument from u_id. It
                            // replaces the container and joins the back stack, so back returns to
                            // this profile.
                            Chat_Activity chat_activity = new Chat_Activity();
                            Bundle b = new Bundle();
                            b.putString("user_id",getArguments().getString("u_id"));
                            b.putString("name",getArguments().getString("name"));
                            b.putString("id",getArguments().getString("id"));
                            b.putString("image",getArguments().getString("image"));
                            Log.d("dwdwdde",getArguments().getString("name"));
                            chat_activity.setArguments(b);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.addToBackStack(null);
                            ft.replace(R.id.container, chat_activity).commit();

                        }

                    }else {

                        // A non-200 answer opens the chat exactly as an unblocked one does.
                        Chat_Activity chat_activity = new Chat_Activity();
                        Bundle b = new Bundle();
                        b.putString("user_id",getArguments().getString("u_id"));
                        b.putString("name",getArguments().getString("name"));
                        b.putString("id",getArguments().getString("id"));
                        b.putString("image",getArguments().getString("image"));
                        Log.d("dwdwdde",getArguments().getString("name"));
                        chat_activity.setArguments(b);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.addToBackStack(null);
                        ft.replace(R.id.container, chat_activity).commit();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("checked_fb_id",Variables.sharedPreferences.getString(Variables.u_id,"0"));
                MyData.put("fb_id",getArguments().getString("u_id"));

                Log.d("params",MyData.toString());

                return MyData;
            }
        };
        // 600 s for the first attempt and 1200 s for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
        requestQueue.add(stringRequest);
    }


}
