/*
 * Shows the list returned by the contribution endpoint for one user, using Following_Adapter with
 * its clicks ignored. The user id comes from the constructor, and an optional "from_where"
 * argument sets the mode string passed to the adapter. onCreateView builds the list and starts
 * Call_Api_For_get_Contribution. Its JSON reply is turned back into a string and handed to
 * Parse_contribution_data, which fills datalist and switches from the progress bar to either the
 * list or the empty layout.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.ixvonor.Hippy.Following.Following_Adapter;
import com.ixvonor.Hippy.Following.Following_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contribution extends Fragment {

    Context context;
    RecyclerView recyclerView;
    Following_Adapter adapter;
    ArrayList<Following_Get_Set> datalist;
    TextView title_txt;
    /**
     * Stays null when the no-argument constructor is used; it is the only source of the fb_id
     * parameter.
     */
    String user_id;
    /**
     * Default mode for the adapter, replaced by "from_where" whenever an arguments Bundle is set.
     */
    String following_or_fan="Followers";
    View view;
    RelativeLayout no_data_layout;
    ProgressBar pbar;


    public Contribution(String user_id) {
        this.user_id=user_id;
    }
    /**
     * Fragments are recreated through the no-argument constructor, and in that case user_id is not
     * set.
     */
    public Contribution() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view=inflater.inflate(R.layout.fragment_contribution,container,false);
        context=getContext();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // If the Bundle exists but has no "from_where" key, getString returns null and that
            // null replaces the default.
            following_or_fan = bundle.getString("from_where");
        }


        title_txt = view.findViewById(R.id.title_txt);


        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Clicks are ignored on this screen.
        adapter = new Following_Adapter(context, following_or_fan, datalist, new Following_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position, Following_Get_Set follow) {
            }
        });
        recyclerView.setAdapter(adapter);
        pbar = view.findViewById(R.id.pbar);
        no_data_layout = view.findViewById(R.id.no_data_layout);



        // Called after adapter, pbar and no_data_layout are assigned, because the reply handler
        // uses all three.
        Call_Api_For_get_Contribution();
        return view;
    }



    /**
     * Posts user_id as "fb_id" to the contribution endpoint and passes the reply to the parser; a
     * network error only shows a toast and logs.
     */
    private void Call_Api_For_get_Contribution() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", user_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp", parameters.toString());
        Log.d("resp-home", Variables.get_followings);
        RequestQueue jsonreq = Variables.requestQueue(context);
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, Variables.my_contribution, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // The parser takes a String, so the parsed reply is serialized here and parsed
                // again there.
                String responce=response.toString();
                Log.d("resp-home", responce);
              Parse_contribution_data(responce);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }

        });

        // Two minutes per attempt (120000 ms), with Volley's default retry count and backoff.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonreq.getCache().clear();
        jsonreq.add(jsonobj);
    }



    /**
     * Clears the list and adds one ModelFan per element of "data", with the name, username and
     * picture that the list shows. The progress bar is hidden and the empty state is shown only
     * for a 200 status. A non-200 status only shows the server's "msg".
     */
    public void Parse_contribution_data(String responce) {
        datalist.clear();
        try {
            JSONObject response = new JSONObject(responce);

            int success = response.getInt("status");
            if (success == 200) {
                JSONArray getdata = response.getJSONArray("data");

                // getJSONObject throws if an element is not an object; the loop then ends in the
                // catch below, keeping the rows added so far.
                for (int i = 0; i < getdata.length(); i++) {
                    JSONObject object = getdata.getJSONObject(i);

                    ModelFan follow = new ModelFan();
                    follow.setFirst_name(object.optString("first_name"));
                    follow.setLast_name(object.optString("last_name"));
                    follow.setUsername(object.optString("username"));
                    follow.setProfile_pic(object.optString("profile_pic"));

                    datalist.add(follow);
                    adapter.notifyItemInserted(i);
                }
                adapter.notifyDataSetChanged();

                pbar.setVisibility(View.GONE);
                // E.g. a 200 reply with an empty "data" array leaves datalist empty, so the empty
                // layout is shown.
                if (datalist.isEmpty()){
                    no_data_layout.setVisibility(View.VISIBLE);
                }else{
                    no_data_layout.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            pbar.setVisibility(View.GONE);
        }

    }
}
