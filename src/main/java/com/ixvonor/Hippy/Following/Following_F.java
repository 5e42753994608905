/*
 * Shows the users that a given user follows, or that user's fans, as a list that opens a profile
 * when a row is tapped. onCreateView reads the "id" and "from_where" arguments, builds the adapter
 * over an empty list and sends one POST request. Its response goes to Parse_following_data, which
 * refills that same list and shows or hides the empty-list view. A tap goes through the adapter
 * listener to OpenProfile, which swaps in the profile screen on the back stack. The arguments must
 * be set before the view is created, because both keys are read there and from_where is compared
 * to "following" without a null check.
 */
package com.ixvonor.Hippy.Following;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Profile.ViewUsersProfile;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users that user "id" follows (from_where "following") or its fans (any other from_where).
 * Tapping a row opens that user's profile.
 */
public class Following_F extends Fragment {

    Context context;
    RecyclerView recyclerView;
    Following_Adapter adapter;
    /**
     * Shared with the adapter: the parser clears and refills this exact list, and the adapter
     * reads it.
     */
    ArrayList<Following_Get_Set> datalist;
    TextView title_txt;
    String user_id;
    /**
     * Anything other than the exact text "following" is treated as fans, both for the title and
     * for the URL.
     */
    String following_or_fan;
    View view;
    RelativeLayout no_data_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_following, container, false);
        context = getContext();
        user_id = getArguments().getString("id");
        following_or_fan = getArguments().getString("from_where");

        title_txt = view.findViewById(R.id.title_txt);
        if (following_or_fan.equals("following")) {
            title_txt.setText("Following");
        } else {
            title_txt.setText("Fans");
        }
        no_data_layout = view.findViewById(R.id.no_data_layout);

        // Created before the adapter so the adapter and the parser hold the same list.
        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The rows never change the size of the list itself, so the list skips relayout when items
        // change.
        recyclerView.setHasFixedSize(true);
        adapter = new Following_Adapter(context, following_or_fan, datalist, new Following_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Following_Get_Set follow) {
                OpenProfile(follow);
            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Sent after the adapter is attached, so the response always has an adapter to notify.
        Call_Api_For_get_Allfollowing();
        return view;
    }

    /**
     * Posts the user id under "fb_id" to the following or followers URL, chosen the same way as
     * the title. The loader is shown first and is closed in both the success and the error
     * callback, so it never stays up once Volley answers.
     */
    private void Call_Api_For_get_Allfollowing() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = following_or_fan.equals("following") ? Variables.get_followings : Variables.get_followers;
        Log.d("resp", url + " " + parameters.toString());

        Functions.Show_loader(getActivity(), false, false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Functions.cancel_loader();
                        Log.d("resp", response.toString());
                        Parse_following_data(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Waits up to 120000 ms (two minutes) per try, then uses Volley's default retry count and
        // backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call makes a new queue and clears its cache, so the list is always fetched fresh.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Clears the list first, so each response replaces the rows rather than adding to them. Only
     * an int status of 200 fills rows from the "msg" array; any other status shows "msg" as a
     * toast. A JSONException stops the loop, but rows added before it stay. The notify and the
     * empty-view toggle run after either branch, so a non-200 answer always leaves an empty list
     * and the empty view shown.
     */
    public void Parse_following_data(JSONObject response) {
        datalist.clear();
        try {
            if (response.getInt("status") == 200) {
                JSONArray data = response.getJSONArray("msg");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ob = data.getJSONObject(i);
                    Following_Get_Set follow = new Following_Get_Set();
                    // optString gives an empty string for a missing key, so a missing field never
                    // leaves a null in the item.
                    follow.setFb_id(ob.optString("fb_id"));
                    follow.setFirst_name(ob.optString("first_name"));
                    follow.setLast_name(ob.optString("last_name"));
                    follow.setBio(ob.optString("bio"));
                    follow.setUsername(ob.optString("username"));
                    follow.setProfile_pic(ob.optString("profile_pic"));
                    follow.setCover_pic(ob.optString("cover_pic"));
                    follow.setOfficial(ob.optString("official"));
                    datalist.add(follow);
                }
            } else {
                Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        no_data_layout.setVisibility(datalist.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the tapped user's id, full name, picture, cover and official flag to the profile
     * screen, then replaces the container and adds the change to the back stack so back returns to
     * this list.
     */
    private void OpenProfile(Following_Get_Set follow) {
        ViewUsersProfile fragment = new ViewUsersProfile();
        Bundle args = new Bundle();
        args.putString("u_id", follow.getFb_id());
        args.putString("name", follow.getFirst_name() + " " + follow.getLast_name());
        args.putString("image", follow.getProfile_pic());
        args.putString("cover_pic", follow.getCover_pic());
        args.putString("official", follow.getOfficial());
        fragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment).commit();
    }
}
