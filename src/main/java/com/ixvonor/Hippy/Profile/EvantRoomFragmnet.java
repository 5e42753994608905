/*
 * Lists event gift rankings from Variables.GetEventRanking under two tabs: live for the
 * all_event_ranking rows and room for the today_event_ranking rows. The lifecycle runs onCreate,
 * which sets the category and the queue, then onCreateView, which finds the views and wires the
 * clicks, then onActivityCreated, which sets the layout manager and starts the first load.
 * getEvantRanking posts action LiveGift or RoomGift, fills both lists from the reply and shows the
 * first list; onClick then switches between the lists or reloads. Each row's amount is read from
 * the total_geted key.
 */
package com.ixvonor.Hippy.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvantRoomFragmnet extends Fragment implements View.OnClickListener {

    /**
     * This default is not "Live Event", so unless getInstance or the constructor passes that text
     * this fragment sends action RoomGift.
     */
    private String category = "Room Evant";

    private View view;
    TextView live,room;
    DailyRanking_Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows from all_event_ranking for the live tab; null before the first getEvantRanking, a new
     * list on each load after that.
     */
    private List<ModelRanking> modeTotalRanking = null;
    /**
     * Rows from today_event_ranking for the room tab, never displayed until that tab is tapped.
     */
    private List<ModelRanking> modelDailyRanking = null;
    private ProgressBar progress;
    private RequestQueue requestQueue;
    TextView refresh;


    /**
     * Used when the system recreates the fragment; category is then restored from the "model"
     * argument in onCreate.
     */
    public EvantRoomFragmnet() {
    }

    public EvantRoomFragmnet(String model) {
        this.category=model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "model" key the constructor's value or the "Room Evant" default stays.
            category = getArguments().getString("model", category);
        }
        // The app's one queue, reused by the first load and each refresh.
        requestQueue = Variables.requestQueue(getActivity());
    }


    /**
     * Stores the position and the category in the arguments and also hands the category to the
     * constructor, so it holds before and after recreation.
     */
    public static Fragment getInstance(int position, String model) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("model", model);
        EvantRoomFragmnet fragment = new EvantRoomFragmnet(model);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is shared with EvantLiveFragmnet, which finds the same ids.
        view = inflater.inflate(R.layout.fragment_evant_both_fragmnet, container, false);
        live=view.findViewById(R.id.live);
        live.setOnClickListener(this);

        room=view.findViewById(R.id.room);
        room.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        progress = view.findViewById(R.id.progress);
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The layout manager has to be set before the reply attaches an adapter.
        recyclerView.setLayoutManager(linearLayoutManager);
        getEvantRanking();
    }

    @Override
    public void onClick(View v) {
        // A tap on live gives it the light_primary tint and room the primary tint.
        if(v.getId()==R.id.live){
            room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
            live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));


            // Empty until a reply with success 200 carries rows, so early taps and taps after a
            // failed load reach the toast.
            if(modeTotalRanking.size()>0){
                adapter = new DailyRanking_Adapter(getActivity(), modeTotalRanking);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                // The tints are reversed back, so the live tab is not marked when it has no rows
                // to show.
                live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
                room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));
                Toast.makeText(getActivity(), "Data Not found", Toast.LENGTH_SHORT).show();
            }

        }else if(v.getId()==R.id.room){
            live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
            room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));
            // Mirrors the live branch with the today_event_ranking rows and the tints the other
            // way round.
            if(modelDailyRanking.size()>0){
                adapter = new DailyRanking_Adapter(getActivity(), modelDailyRanking);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
                live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));
                Toast.makeText(getActivity(), "Data Not found", Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==R.id.refresh){
            // A reload always ends by showing the all_event_ranking rows, whatever tab was last
            // tapped.
            getEvantRanking();
        }
    }

    private void getEvantRanking() {
        // Shown here and hidden by whichever listener runs first.
        progress.setVisibility(View.VISIBLE);
        // Fresh empty lists before queuing mean tab taps during the wait find size 0 rather than
        // the previous load's rows.
        modeTotalRanking = new ArrayList<>();
        modelDailyRanking = new ArrayList<>();
        String primary_url = Variables.GetEventRanking;
        StringRequest sr = new StringRequest(Request.Method.POST, primary_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("respossranking", response);
                        // Hidden before parsing so a malformed body still clears the spinner.
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only success 200 fills the lists; getInt throws if the key is absent
                            // or not numeric, and that lands in the catch.
                            if(jsonObject.getInt("success")==200){
                                // Both arrays are fetched up front; a missing one throws before
                                // any row is added.
                                JSONArray allranking =jsonObject.getJSONArray("all_event_ranking");
                                JSONArray today_event_ranking =jsonObject.getJSONArray("today_event_ranking");
                                if(allranking.length()>0){
                                    for (int i=0;i<allranking.length();i++){
                                        JSONObject obj =allranking.getJSONObject(i);
                                        ModelRanking mrankingtotal=new ModelRanking();
                                        // getString throws on any missing key, leaving earlier
                                        // rows in place and skipping the adapter lines below.
                                        mrankingtotal.setProfile_pic(obj.getString("profile_pic"));
                                        mrankingtotal.setFirst_name(obj.getString("first_name"));
                                        mrankingtotal.setLast_name(obj.getString("last_name"));
                                        mrankingtotal.setUsername(obj.getString("username"));
                                        // Read from total_geted, where EvantLiveFragmnet reads
                                        // totalIncome for the same field.
                                        mrankingtotal.setTotal_geted(obj.getString("total_geted"));
                                        mrankingtotal.setAction(obj.getString("action"));
                                        modeTotalRanking.add(mrankingtotal);
                                    }
                                    // A new adapter is created over the list this reply filled,
                                    // replacing the one that was built over an earlier list.
                                    adapter = new DailyRanking_Adapter(getActivity(), modeTotalRanking);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                // The daily rows are kept for the room tab and not displayed here.
                                if(today_event_ranking.length()>0){
                                    for (int i=0;i<today_event_ranking.length();i++){
                                        JSONObject obj =today_event_ranking.getJSONObject(i);
                                        ModelRanking mrankingday=new ModelRanking();
                                        mrankingday.setProfile_pic(obj.getString("profile_pic"));
                                        mrankingday.setFirst_name(obj.getString("first_name"));
                                        mrankingday.setLast_name(obj.getString("last_name"));
                                        mrankingday.setUsername(obj.getString("username"));
                                        mrankingday.setTotal_geted(obj.getString("total_geted"));
                                        mrankingday.setAction(obj.getString("action"));
                                        modelDailyRanking.add(mrankingday);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Rows parsed before the failure stay in the lists.
                            progress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // An error only hides the spinner; the lists remain empty.
                        progress.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();

                // Only the exact text "Live Event" selects LiveGift, so this fragment's default
                // sends RoomGift.
                if(category.equals("Live Event")) {
                    params.put("action", "LiveGift");
                }else {
                    params.put("action", "RoomGift");
                }

                Log.d("roommapis",params.toString());
                return params;
            }
        };

        // Each attempt may take 600000 ms, ten minutes, before timing out, with Volley's default
        // retries and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent asynchronously; the listeners are called back later on the main thread.
        requestQueue.add(sr);
    }

}
