/*
 * Lists users near the device's stored location, reusing the discover screen's layout with its
 * search card hidden. onCreateView builds the views and first attaches a Discover_Adapter over an
 * empty list, whose item clicks open WatchVideos_F. It then calls getNearFriend, which posts
 * latitude, longitude and the stored user id. Parse_data2 turns a successful response into
 * ModelUser rows and swaps in a DiscoverSearchedAdapter. Swipe-to-refresh repeats the same
 * request. The progress bar, rather than the refresh spinner, shows that a request is in flight.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Discover.DiscoverSearchedAdapter;
import com.ixvonor.Hippy.Discover.Discover_Adapter;
import com.ixvonor.Hippy.Discover.Discover_Get_Set;
import com.ixvonor.Hippy.Discover.ModelUser;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearFriend extends RootFragment implements View.OnClickListener {
    Discover_Adapter adapter;
    private ImageView back;
    Context context;
    ArrayList<Discover_Get_Set> datalist;
    private List<ModelUser> modelList;
    private ProgressBar progress;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    CardView search_layout;
    SwipeRefreshLayout swiperefresh;
    private TextView textEdit;
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_discover, container, false);
        this.context = getContext();
        // A new Volley queue is created each time the view is built. It is kept in the field that
        // getNearFriend uses.
        this.requestQueue = Volley.newRequestQueue(this.context);
        this.progress = this.view.findViewById(R.id.progress);
        this.search_layout = this.view.findViewById(R.id.search_layout);
        this.search_layout.setVisibility(View.GONE);
        this.textEdit = this.view.findViewById(R.id.textEdit);
        this.textEdit.setVisibility(View.VISIBLE);
        this.datalist = new ArrayList<>();
        this.recyclerView = this.view.findViewById(R.id.recylerview);
        LinearLayoutManager mLayoutManger = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(mLayoutManger);
        this.recyclerView.setHasFixedSize(true);
        this.back = this.view.findViewById(R.id.back);
        this.back.setOnClickListener(this);
        // This adapter stays on screen until a successful response replaces it with
        // DiscoverSearchedAdapter. Its click callback passes the clicked list and position to
        // OpenWatchVideo.
        this.adapter = new Discover_Adapter(this.context, this.datalist, new Discover_Adapter.OnItemClickListener() {
            public void onItemClick(ArrayList<Home_Get_Set> datalist, int position) {
                GetNearFriend.this.OpenWatchVideo(position, datalist);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.swiperefresh = this.view.findViewById(R.id.swiperefresh);
        this.swiperefresh.setColorSchemeResources(R.color.black);
        this.swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                GetNearFriend.this.getNearFriend();
                // The refresh spinner is cleared as soon as the request is queued, without waiting
                // for the response. The progress bar shown by getNearFriend covers the wait
                // instead.
                GetNearFriend.this.swiperefresh.setRefreshing(false);
            }
        });
        getNearFriend();
        return this.view;
    }

    private void getNearFriend() {
        this.progress.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Variables.MyNearByUsers2, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("d_responce_near", response);
                GetNearFriend.this.Parse_data2(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                GetNearFriend.this.progress.setVisibility(View.GONE);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("lat", Variables.latitude);
                params.put("lon", Variables.longitude);
                // If no user id is stored, the literal "0" is sent as fb_id. Latitude and
                // longitude are read from the global Variables fields as they stand at send time.
                params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                Log.d("mapapapa", params.toString());
                return params;
            }
        };
        // The timeout is 120000 ms (two minutes), with one retry and a backoff multiplier of 1.0.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        // The queue's response cache is cleared before every request.
        this.requestQueue.getCache().clear();
        this.requestQueue.add(postRequest);
    }

    public void Parse_data2(String responce) {
        this.modelList = new ArrayList<>();
        this.modelList.clear();
        try {
            JSONObject jsonObject = new JSONObject(responce);
            // The progress bar is hidden as soon as the body parses as JSON, whatever the status
            // turns out to be.
            this.progress.setVisibility(View.GONE);
            if (jsonObject.getInt("status") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each element must have every key read below. A single missing key throws
                // JSONException, which drops the whole batch and leaves the previous adapter on
                // screen.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelUser user = new ModelUser();
                    JSONObject userObject = jsonArray.getJSONObject(i);
                    user.setId(userObject.getString("id"));
                    user.setUser_id(userObject.getString("fb_id"));
                    // The display name joins first and last name with one space; for example,
                    // first "Ann" and last "Lee" become "Ann Lee".
                    user.setName(userObject.getString("first_name") + " " + userObject.getString("last_name"));
                    user.setImage(userObject.getString("profile_pic"));
                    user.setVip_status(userObject.getString("vip_status"));
                    user.setTeam_name(userObject.getString("team_name"));
                    user.setCover_pic(userObject.getString("cover_pic"));
                    user.setOfficial(userObject.getString("official"));
                    user.setFollow_status(userObject.getInt("follow_status"));
                    // Every row built here gets type "1".
                    user.setType("1");
                    this.modelList.add(user);
                }
                this.progress.setVisibility(View.GONE);
                // Each successful response installs a fresh layout manager and a fresh adapter, so
                // nothing from earlier responses is merged in.
                LinearLayoutManager mLayoutManger = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                this.recyclerView.setLayoutManager(mLayoutManger);
                DiscoverSearchedAdapter searchedAdapter = new DiscoverSearchedAdapter(getContext(), this.modelList);
                this.recyclerView.setAdapter(searchedAdapter);
                searchedAdapter.notifyDataSetChanged();
                return;
            }
            this.progress.setVisibility(View.GONE);
            // For any status other than 200, the server's msg is shown. optString yields an empty
            // string when msg is absent, so the toast can be blank.
            Toast.makeText(this.context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            this.progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * The list goes into the intent as a Serializable extra, so every element must be serializable
     * when startActivity runs.
     */
    private void OpenWatchVideo(int pos, ArrayList<Home_Get_Set> data) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", data);
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    /**
     * Back is the only click routed here; it hands the event to the activity's back handling.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }
}
