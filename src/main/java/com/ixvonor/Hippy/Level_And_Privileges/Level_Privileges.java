/*
 * Posts the stored user id to LevelUsingExpo once the view is built, then turns the reply into the
 * header text and the list adapter. The reply's crossed_level_info gives the ids handed to
 * LevelListadapter as crossed and the title for the header, while All_level_info becomes one
 * LevelModel per entry with its icon joined to img_url. Nothing shows until the reply arrives, and
 * a failed request or unparsable reply is only logged.
 */
package com.ixvonor.Hippy.Level_And_Privileges;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's levels from LevelUsingExpo: the current (last crossed) level on top and every level
 * below, crossed ones marked.
 */
public class Level_Privileges extends Fragment implements View.OnClickListener {
    /**
     * Header text, set to the title of the last entry in crossed_level_info.
     */
    private TextView level;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_privileges, container, false);
        level = view.findViewById(R.id.level);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        view.findViewById(R.id.back).setOnClickListener(this);
        // Called on every view creation, so returning to this screen requests the levels again.
        getLevel();
        return view;
    }

    private void getLevel() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.LevelUsingExpo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("levelresponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status leaves the header and the list untouched.
                    if (jsonObject.getInt("status") == 200) {
                        String url = jsonObject.getString("img_url");
                        JSONArray crossed = jsonObject.getJSONArray("crossed_level_info");
                        JSONArray all_level_info = jsonObject.getJSONArray("All_level_info");
                        List<String> crossed_list = new ArrayList<>();
                        for (int i = 0; i < crossed.length(); i++) {
                            JSONObject obj = crossed.getJSONObject(i);
                            crossed_list.add(obj.getString("levelDecideExpo_id"));
                            // Overwritten on each pass, so the last crossed entry's title wins; an
                            // empty array leaves the layout's text.
                            level.setText(obj.getString("title"));
                        }
                        List<LevelModel> list = new ArrayList<>();
                        for (int i = 0; i < all_level_info.length(); i++) {
                            JSONObject level_info = all_level_info.getJSONObject(i);
                            LevelModel levelModel = new LevelModel();
                            levelModel.setLevel_id(level_info.getString("levelDecideExpo_id"));
                            // The image base is prefixed as it is, e.g. "base/" + "l1.png" gives
                            // "base/l1.png"; no separator is added.
                            levelModel.setIcon(url + level_info.getString("icon"));
                            levelModel.setLevel_name(level_info.getString("title"));
                            levelModel.setExpo(level_info.getString("expo"));
                            // optString yields "" when des is absent, while a key missing for
                            // getString throws and the catch below drops the whole list.
                            levelModel.setDescription(level_info.optString("des"));
                            list.add(levelModel);
                        }
                        // The "Expo: " label goes to the adapter along with both lists.
                        recyclerView.setAdapter(new LevelListadapter(getContext(), list, crossed_list, "Expo: "));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("levelerror", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // Sent as a form field, with "0" when no user id is stored.
                data.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                return data;
            }
        };
        // 60-second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Leaves this screen through the host activity's back handling.
            getActivity().onBackPressed();
        }
    }
}
