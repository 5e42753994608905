/*
 * Lists either discover sections or user search results in one RecyclerView, chosen on each Load
 * by whether the search box is empty. Load runs on creation, on pull to refresh and after every
 * text change, and posts to one of two endpoints through Call_Api. Call_Api shows the progress bar
 * and passes a response on only when its code is "200". Parse_sections and Parse_users then
 * replace the list's adapter, and a section tap opens WatchVideos_F with that section's videos and
 * start position.
 */
package com.ixvonor.Hippy.Discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.VideoList;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discover: the discover sections (a tap opens the viewer), or, while the search box holds text,
 * the users found by it (follow, open the profile).
 */
public class Discover_F extends Fragment {
    View view;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progress;
    SwipeRefreshLayout swiperefresh;
    /**
     * Its text decides which request Load makes.
     */
    EditText search_edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        context = getContext();
        progress = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        swiperefresh = view.findViewById(R.id.swiperefresh);
        swiperefresh.setColorSchemeResources(R.color.black);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; the progress bar shows the reload instead.
                swiperefresh.setRefreshing(false);
                Load();
            }
        });
        search_edit = view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads, so each typed character sends a request, and clearing the
                // box returns to the sections.
                Load();
            }
        });
        Load();
        return view;
    }

    private void Load() {
        JSONObject parameters = new JSONObject();
        try {
            // fb_id is the signed-in user from preferences, or "0" when none is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            // Any text, even spaces, searches users with the raw text as the keyword.
            if (search_edit.getText().length() > 0) {
                parameters.put("keyword", search_edit.getText().toString());
                Call_Api(Variables.search_user, parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Parse_users(response);
                    }
                });
            } else {
                Call_Api(Variables.discover, parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Parse_sections(response);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Call_Api(String url, JSONObject parameters, Response.Listener<JSONObject> listener) {
        // The bar stays visible until the response or the error arrives.
        progress.setVisibility(View.VISIBLE);
        Log.d("resp-discover", url + " " + parameters);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progress.setVisibility(View.GONE);
                // Any other code, or none, shows msg as a toast and leaves the current list as it
                // was.
                if (response.optString("code").equals("200")) {
                    listener.onResponse(response);
                } else {
                    Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout of 120000 ms (two minutes), one retry, backoff multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    private void Parse_sections(JSONObject response) {
        ArrayList<Discover_Get_Set> datalist = new ArrayList<>();
        // A missing msg array gives an empty list. A section without videos gets an empty video
        // list, so the adapter's loop has something to run over.
        JSONArray msg = response.optJSONArray("msg");
        if (msg != null) {
            for (int i = 0; i < msg.length(); i++) {
                JSONObject object = msg.optJSONObject(i);
                Discover_Get_Set section = new Discover_Get_Set();
                section.section_name = object.optString("section_name");
                section.videos = new ArrayList<>();
                JSONArray videos = object.optJSONArray("videos");
                if (videos != null) {
                    for (int j = 0; j < videos.length(); j++) {
                        // Each video object becomes a Home_Get_Set through VideoList.parse.
                        section.videos.add(VideoList.parse(videos.optJSONObject(j)));
                    }
                }
                datalist.add(section);
            }
        }
        // A new adapter each load replaces whatever was shown, including earlier search results.
        recyclerView.setAdapter(new Discover_Adapter(context, datalist, new Discover_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Home_Get_Set> list, int position) {
                OpenWatchVideo(position, list);
            }
        }));
    }

    private void Parse_users(JSONObject response) {
        ArrayList<ModelUser> modelList = new ArrayList<>();
        JSONArray msg = response.optJSONArray("msg");
        if (msg != null) {
            for (int i = 0; i < msg.length(); i++) {
                JSONObject object = msg.optJSONObject(i);
                ModelUser user = new ModelUser();
                user.setId(object.optString("id"));
                user.setUser_id(object.optString("fb_id"));
                // The name joins first and last name with a space.
                user.setName(object.optString("first_name") + " " + object.optString("last_name"));
                user.setImage(object.optString("profile_pic"));
                user.setVip_status(object.optString("vip_status"));
                user.setTeam_name(object.optString("team_name"));
                user.setCover_pic(object.optString("cover_pic"));
                user.setOfficial(object.optString("official"));
                // optInt gives 0 when follow_status is missing or not a number.
                user.setFollow_status(object.optInt("follow_status"));
                // Every search result gets type "1".
                user.setType("1");
                modelList.add(user);
            }
        }
        recyclerView.setAdapter(new DiscoverSearchedAdapter(context, modelList));
    }

    private void OpenWatchVideo(int position, ArrayList<Home_Get_Set> data) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The list travels under "arraylist" as a Serializable extra, with the start index under
        // "position".
        intent.putExtra("arraylist", data);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
