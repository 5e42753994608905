/*
 * Lists live broadcasts in a two-column grid that supports pull-to-refresh. onCreateView builds
 * the grid, the refresh spinner and the buttons, then calls Call_Api_For_get_Allvideos. That
 * method sends a Volley request to Variables.livedata and hands the response text to Parse_data.
 * Parse_data turns the "results" array into Home_Get_Set items, and Set_Adapter binds them through
 * LiveAdapter, which receives this fragment as its FragCall. A tapped item calls openSingleVideo,
 * which swaps R.id.frame to the single-video screen. The live button requires the login flag in
 * the static Variables.sharedPreferences, and the back button pops the back stack.
 */
package com.ixvonor.Hippy.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.Following.ItemDecorationAlbumColumns;
import com.ixvonor.Hippy.PlayLiveVideo.GoToLive;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;
import com.ixvonor.Hippy.SingleVideoDetails.SingleVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLive extends Fragment implements FragCall, View.OnClickListener {

    private static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    /**
     * getHeaders sends this as the bearer token on every list request.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    public static int width, height;
    /**
     * Each Parse_data call replaces this list instead of appending to it.
     */
    ArrayList<Home_Get_Set> data_list;
    RecyclerView recylerview;
    LiveAdapter adapter;
    int firstVisibleItem = 20;
    /**
     * A pull-to-refresh resets this to -1 before reloading.
     */
    int currentPage = -1;
    SwipeRefreshLayout swiperefresh;
    View view;
    int swipe_count = 0;
    Context context;
    /**
     * Stays "" unless the one-argument constructor sets it.
     */
    String category = "";
    FragmentManager fragmentManager;
    FragCall fragCall;
    SharedPreferences sharedPreferences;
    private ImageView live;
    private ImageView back;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, and category
     * then stays "".
     */
    public FragmentLive() {
    }


    public FragmentLive(String category) {
        this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_item, container, false);
        context = getContext();
        recylerview = view.findViewById(R.id.recylerview);
        // This is the manager that added this fragment. openSingleVideo swaps R.id.frame inside it.
        fragmentManager = getFragmentManager();

        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recylerview.setLayoutManager(gridLayoutManager);
        recylerview.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)));
        recylerview.setItemAnimator(new DefaultItemAnimator());
        recylerview.setScrollingTouchSlop(10);


        swiperefresh = view.findViewById(R.id.swiperefresh);
        // The spinner is drawn from 0 to 200 pixels below the top, and these values are not scaled
        // for density.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.black);

        live = view.findViewById(R.id.live);
        live.setOnClickListener(this);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);

        // This instance field is separate from the static Variables.sharedPreferences that the API
        // call and the login check read.
        sharedPreferences = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);


        swiperefresh.setColorSchemeResources(R.color.black);
        // A refresh reloads the whole list. Both the success and the error callbacks stop the
        // spinner.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                currentPage = -1;
                Call_Api_For_get_Allvideos();

            }
        });


        Call_Api_For_get_Allvideos();


        return view;
    }

    /**
     * The position goes into the arguments under "pos", but category goes only through the
     * constructor. A fragment rebuilt from its arguments therefore has category "".
     */
    public static Fragment getInstance(int position, String categorty) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        FragmentLive f = new FragmentLive(categorty);
        f.setArguments(bundle);
        return f;
    }

    private void Call_Api_For_get_Allvideos() {
        // This reads the static Variables.sharedPreferences, not the field set in onCreateView, so
        // another screen must have assigned it before this runs.
        Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null"));

        // The body carries the app id from resources and the device token. A missing token is sent
        // as the literal "Null".
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", getResources().getString(R.string.facebook_app_id));
            parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));

        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were added.
            e.printStackTrace();
        }

        String url = Variables.livedata;
        Log.d("resp-home", parameters.toString());
        Log.d("live_urlapi", url);
        RequestQueue requestQueue = Variables.requestQueue(context);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        final String res = response.toString();
                        Log.d("resp_live", res);
                        // The spinner stops before parsing, so it also stops when parsing throws.
                        swiperefresh.setRefreshing(false);


                        Parse_data(res);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears, and the grid keeps whatever adapter it had.
                swiperefresh.setRefreshing(false);
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/vnd.bambuser.v1+json");
                params.put("Authorization", "Bearer  " + API_KEY);




                return params;
            }
        };

        // Adding request to request queue

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears every cached entry in this queue, so the list comes from the network and not from
        // an earlier cached response.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjReq);


    }

    /**
     * Expects a root object holding a "results" array. If that array is missing, a JSONException
     * skips Set_Adapter, cancels the loader, and leaves the old adapter on screen. Fields absent
     * from an item become "" because optString is used.
     */
    public void Parse_data(String response) {


        data_list = new ArrayList<>();
        try {
            JSONObject jsonRootObject = new JSONObject(response);


            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);

                Home_Get_Set gs = new Home_Get_Set();

                // Both fb_id and video_id take the same "id" value.
                gs.fb_id = object.optString("id");
                gs.video_id = object.optString("id");
                // The path is appended with no separator. For example, a resourceUri of "/b/7"
                // gives base_url immediately followed by "/b/7".
                gs.video_url = Variables.base_url + object.optString("resourceUri");
                Log.d("videeolivestraming", object.optString("resourceUri"));
                gs.thum = object.optString("preview");
                gs.created_date = object.optString("created");
                gs.author = object.optString("author");
                gs.title = object.optString("title");
                gs.customData = object.optString("customData");
                data_list.add(gs);
            }


            Set_Adapter();



        } catch (JSONException e) {
            Functions.cancel_loader();
            e.printStackTrace();
        }
    }

    /**
     * A fresh adapter is built on every load instead of updating the existing one.
     */
    private void Set_Adapter() {
        // Passing this as the FragCall lets a tapped item call openSingleVideo.
        adapter = new LiveAdapter(context, data_list, this);
        recylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void openSingleVideo() {

        SingleVideoFragment singleVideoFragment = new SingleVideoFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, singleVideoFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    /**
     * The cast requires context to be an Activity. The metrics are read only into local variables.
     */
    private void getDisplaySize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

    }


    @Override
    public void onClick(View v) {
        // Only the live and back ids are handled. Clicks from any other view do nothing.
        if (v.getId() == R.id.live)

        {
            Log.d("islogin", String.valueOf(Variables.sharedPreferences.getBoolean(Variables.islogin, false)) );
            // Reads the login flag from the static preferences, not from the sharedPreferences
            // field. A missing flag counts as logged out.
            if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                Toast.makeText(context, "You are not  login", Toast.LENGTH_LONG).show();
            } else {

                Intent intent = new Intent(getContext(), GoToLive.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        } else if (v.getId() == R.id.back)

        {
            // Pops the back stack entry that opened this screen, so the previous screen shows again.
            getActivity().getSupportFragmentManager()
                    .popBackStack();
        }


    }
}
