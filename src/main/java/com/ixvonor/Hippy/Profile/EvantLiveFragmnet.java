/*
 * Shows event gift rankings in a list with two tabs: live shows the rows from the
 * all_event_ranking array and room shows the rows from the today_event_ranking array, both fetched
 * from Variables.GetEventRanking. onCreate settles the category and the request queue,
 * onCreateView finds the views and routes the live, room and refresh taps to onClick, and
 * onActivityCreated sets a vertical layout and starts the first load. getEvantRanking empties both
 * lists, posts an action picked from the category, then fills both lists from the reply and
 * displays the all_event_ranking rows at once. onClick afterwards swaps the adapter between the
 * two lists and flips the tab tints, or starts a new load.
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

public class EvantLiveFragmnet extends Fragment implements View.OnClickListener {

    /**
     * The request sends action LiveGift only when this equals "Live Event" exactly. Any other
     * value sends RoomGift. getInstance also keeps the value in the arguments bundle, so a
     * fragment that the system recreates through the empty constructor gets it back.
     */
    private String category = "Live Event";

    private View view;
    TextView live,room;
    DailyRanking_Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows from all_event_ranking, shown by the live tab; null until getEvantRanking first runs,
     * then a fresh list on every load.
     */
    private List<ModelRanking> modeTotalRanking = null;
    /**
     * Rows from today_event_ranking, shown only when the room tab is tapped.
     */
    private List<ModelRanking> modelDailyRanking = null;
    private ProgressBar progress;
    private RequestQueue requestQueue;
    TextView refresh;


    /**
     * The system calls this no-argument form when it recreates the fragment, so category then
     * comes from the arguments read in onCreate.
     */
    public EvantLiveFragmnet() {
    }

    public EvantLiveFragmnet(String model) {
        this.category=model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "model" key keeps the value already set, the constructor's or the "Live
            // Event" default.
            category = getArguments().getString("model", category);
        }
        // The app's one queue, so the first load and every refresh go through the same queue.
        requestQueue = Variables.requestQueue(getActivity());
    }


    /**
     * The position and the category go into the arguments bundle; the category also reaches the
     * fragment through the constructor.
     */
    public static Fragment getInstance(int position, String model) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("model", model);
        EvantLiveFragmnet fragment = new EvantLiveFragmnet(model);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EvantRoomFragmnet inflates the same layout, so both look up the same live, room,
        // refresh, recyclerView and progress ids.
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
        // The layout manager is set before the load starts, so the adapter the response attaches
        // can lay out rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        getEvantRanking();


    }

    @Override
    public void onClick(View v) {
        // The tapped tab is tinted light_primary and the other one primary.
        if(v.getId()==R.id.live){
            room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
            live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));

            // The list is empty until a reply with success 200 adds rows, so a tap during loading,
            // after an error or after an empty array takes the else branch.
            if(modeTotalRanking.size()>0){
                adapter = new DailyRanking_Adapter(getActivity(), modeTotalRanking);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                // The two lines above are reversed here, so room takes light_primary again because
                // no rows were put on screen.
                live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
                room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));
                Toast.makeText(getActivity(), "Data Not found", Toast.LENGTH_SHORT).show();
            }

        }else if(v.getId()==R.id.room){
            live.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.primary));
            room.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.light_primary));
            // The same steps as the live branch, using the today_event_ranking rows.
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
            // A refresh reloads both lists, and the reply puts the all_event_ranking rows on
            // screen whichever tab is tinted at that moment.
            getEvantRanking();
        }
    }

    private void getEvantRanking() {
        // The spinner stays up until one of the two listeners hides it.
        progress.setVisibility(View.VISIBLE);
        // Both lists are swapped for empty ones before the request is queued, so tab taps during
        // the wait see size 0 and show the toast.
        modeTotalRanking = new ArrayList<>();
        modelDailyRanking = new ArrayList<>();
        String primary_url = Variables.GetEventRanking;
        StringRequest sr = new StringRequest(Request.Method.POST, primary_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("respossranking", response);

                        // Hidden before parsing, so it goes away even when the body is not valid
                        // JSON.
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when success is missing or not a number;
                            // any other number leaves both lists empty and the current adapter on
                            // screen.
                            if(jsonObject.getInt("success")==200){
                                // getJSONArray throws if either key is missing, so both arrays
                                // must be present before any row is added.
                                JSONArray allranking =jsonObject.getJSONArray("all_event_ranking");
                                JSONArray today_event_ranking =jsonObject.getJSONArray("today_event_ranking");
                                if(allranking.length()>0){
                                    for (int i=0;i<allranking.length();i++){
                                        JSONObject obj =allranking.getJSONObject(i);
                                        ModelRanking mrankingtotal=new ModelRanking();
                                        // Each getString throws on a missing key: rows added
                                        // before it stay in the list, but the adapter lines after
                                        // the loop are skipped.
                                        mrankingtotal.setProfile_pic(obj.getString("profile_pic"));
                                        mrankingtotal.setFirst_name(obj.getString("first_name"));
                                        mrankingtotal.setLast_name(obj.getString("last_name"));
                                        mrankingtotal.setUsername(obj.getString("username"));
                                        // The server's totalIncome value goes into the same
                                        // total_geted field that EvantRoomFragmnet fills from a
                                        // total_geted key.
                                        mrankingtotal.setTotal_geted(obj.getString("totalIncome"));
                                        mrankingtotal.setAction(obj.getString("action"));
                                        modeTotalRanking.add(mrankingtotal);
                                        Log.d("imageurlsisi", obj.getString("profile_pic"));
                                    }
                                    // A new adapter is built over the list this load filled; the
                                    // previous adapter was given an earlier list object.
                                    adapter = new DailyRanking_Adapter(getActivity(), modeTotalRanking);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                // These rows are only stored here; they reach the screen when the
                                // room tab is tapped.
                                if(today_event_ranking.length()>0){
                                    for (int i=0;i<today_event_ranking.length();i++){
                                        JSONObject obj =today_event_ranking.getJSONObject(i);
                                        ModelRanking mrankingday=new ModelRanking();
                                        mrankingday.setProfile_pic(obj.getString("profile_pic"));
                                        mrankingday.setFirst_name(obj.getString("first_name"));
                                        mrankingday.setLast_name(obj.getString("last_name"));
                                        mrankingday.setUsername(obj.getString("username"));
                                        mrankingday.setTotal_geted(obj.getString("totalIncome"));
                                        mrankingday.setAction(obj.getString("action"));
                                        modelDailyRanking.add(mrankingday);
                                        Log.d("imageurlsisi", obj.getString("profile_pic"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure keeps any rows added before it in the lists.
                            progress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or server error only the spinner is hidden; both lists stay
                        // empty, so tab taps show the toast.
                        progress.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();

                // Volley calls getParams to build the form-encoded body of this POST.
                if(category.equals("Live Event")) {
                    params.put("action", "LiveGift");
                }else {
                    params.put("action", "RoomGift");
                }

                Log.d("livemapis",params.toString());
                return params;
            }
        };

        // The timeout is 600000 ms, ten minutes per attempt, with Volley's default retry count and
        // backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request runs asynchronously; the listeners above run later on the main thread.
        requestQueue.add(sr);
    }

}
