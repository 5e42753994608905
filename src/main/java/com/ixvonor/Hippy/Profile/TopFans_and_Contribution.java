/*
 * Loads a ranking list once per view creation and shows it with DailyRanking_Adapter. The
 * arguments must hold type and id: type picks both the title and the endpoint, and id is sent as
 * fb_id. getList fills the shared datalist in the response callback, then notifies the adapter and
 * shows or hides the empty layout.
 */
package com.ixvonor.Hippy.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranked users with their diamonds: the top fans of user "id" (type "fans", topfans) or its
 * contributions (type "contri", myContributioNew).
 */
public class TopFans_and_Contribution extends Fragment {

    View view;
    RecyclerView recyclerView;
    View no_data_layout;
    /**
     * The same list object is handed to the adapter, so the callback clears and refills it in
     * place rather than replacing it.
     */
    List<ModelRanking> datalist;
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_following, container, false);
        // getArguments() must be non-null and hold type, since type is dereferenced at once.
        type = getArguments().getString("type");
        ((TextView) view.findViewById(R.id.title_txt)).setText(type.equals("fans") ? "Top Fans" : "Contribution");
        no_data_layout = view.findViewById(R.id.no_data_layout);
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datalist = new ArrayList<>();
        // The adapter starts on the empty list and shows rows only after the answer arrives.
        recyclerView.setAdapter(new DailyRanking_Adapter(getActivity(), datalist));
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Runs on every onCreateView, so coming back from the back stack reloads the list.
        getList();
        return view;
    }

    private void getList() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", getArguments().getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any type other than "fans", not only "contri", selects myContributioNew.
        String url = type.equals("fans") ? Variables.topfans : Variables.myContributioNew;
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("topfans", response.toString());
                // Cleared before the status check, so a non-200 or malformed answer ends with an
                // empty list and the no-data layout shown.
                datalist.clear();
                try {
                    if (response.getInt("status") == 200) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // If an entry is not an object this throws, and the catch ends the
                            // loop with the rows added so far kept.
                            JSONObject ob = data.getJSONObject(i);
                            ModelRanking model = new ModelRanking();
                            // optString gives empty text for a missing key, so a missing name or
                            // amount shows blank rather than null.
                            model.setProfile_pic(ob.optString("profile_pic"));
                            model.setFirst_name(ob.optString("first_name"));
                            model.setLast_name(ob.optString("last_name"));
                            model.setUsername(ob.optString("username"));
                            model.setTotal_geted(ob.optString("total_geted"));
                            datalist.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse failure too, so the view always matches what datalist holds.
                recyclerView.getAdapter().notifyDataSetChanged();
                no_data_layout.setVisibility(datalist.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error neither the list nor the empty layout is touched.
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // 120000 ms timeout with one retry and multiplier 1.0, so the retry's timeout becomes
        // 120000 + 120000 × 1.0 = 240000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }
}
