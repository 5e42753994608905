/*
 * Screen that lists the accounts returned by the blocked-person list endpoint and lets the user
 * unblock one. onCreateView sets up the list and adapter, then getListOfBlockedUser posts the
 * stored user id as a form field, and Parse_blocked_data fills datalist from the reply. Tapping a
 * row's action label calls setBlockandUnblock, which posts both ids and removes the row when the
 * reply's block_code is 0. Both requests use requestQueue and show the global loader from
 * Functions, which their handlers cancel.
 */
package com.ixvonor.Hippy.Profile;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.Following.Following_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUser extends Fragment {

Context context;
RecyclerView recyclerView;
BlockUser_Adapter adapter;
ArrayList<Following_Get_Set> datalist;
TextView title_txt;
String user_id;
String following_or_fan = "Followers";
View view;
RelativeLayout no_data_layout;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_blocked_user, container, false);
        context = getContext();
        // The app's one queue, shared by the list request and the unblock requests.
        requestQueue=Variables.requestQueue(getActivity());

        title_txt = view.findViewById(R.id.title_txt);
        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the list that adapter changes do not alter its own bounds.
        recyclerView.setHasFixedSize(true);

        /**
         * Unblock button click
         */

        adapter = new BlockUser_Adapter(context, following_or_fan, datalist, new BlockUser_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Following_Get_Set follow) {
                // Only taps on the action label act; taps on the row body reach this switch and
                // are ignored.
                switch (view.getId()) {
                    case R.id.action_txt:
                       // Reads the id from datalist at the bound position rather than from follow;
                       // both refer to the same item while positions are current.
                       setBlockandUnblock(datalist.get(position).getFb_id(),position);
                        break;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        no_data_layout=view.findViewById(R.id.no_data_layout);


        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

getActivity().onBackPressed();


            }
        });
        // The request starts after the adapter is attached, so the reply can notify it.
        getListOfBlockedUser();
        return view;
    }

    /**
     * Parses the list reply string. Status 200 adds one Following_Get_Set per element of "data",
     * using optString so missing fields become empty strings; any other status shows the server's
     * "msg". The loader is cancelled in the filled, empty, non-200 and JSON-error branches.
     */
    public void Parse_blocked_data(String responce) {
        datalist.clear();

        try {
            JSONObject response = new JSONObject(responce);

            int success = response.getInt("status");
            if (success == 200) {
                JSONArray getdata = response.getJSONArray("data");

                if (getdata.length() > 0) {
                    for (int i = 0; i < getdata.length(); i++) {
                        JSONObject ob = getdata.optJSONObject(i);
                        ob.optJSONObject("follow_Status");

                        Following_Get_Set follow = new Following_Get_Set();
                        follow.setFb_id(ob.optString("fb_id"));
                        follow.setFirst_name(ob.optString("first_name"));
                        follow.setLast_name(ob.optString("last_name"));
                        follow.setBio(ob.optString("bio"));
                        follow.setUsername(ob.optString("username"));
                        follow.setProfile_pic(ob.optString("profile_pic"));

                        datalist.add(follow);
                        // Each insert is announced here, and notifyDataSetChanged after the loop
                        // rebinds everything.
                        adapter.notifyItemInserted(i);
                    }

                    Functions.cancel_loader();
                    adapter.notifyDataSetChanged();


                } else {
                    Functions.cancel_loader();
                }
            } else {
                Functions.cancel_loader();
                Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Functions.cancel_loader();
            e.printStackTrace();
        }

    }

    private void getListOfBlockedUser() {
        Functions.Show_loader(getActivity(), false, false);
        StringRequest request = new StringRequest(Request.Method.POST,
                Variables.blocked_personLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resssss", response.toString());
                Parse_blocked_data(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        }) {
            // Volley calls this when it builds the POST body, so the id is read from preferences
            // at send time and sent as a form field.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fb_id",Variables.sharedPreferences.getString(Variables.u_id, "0"));
                Log.d("params", params.toString());
                return params;
            }
        };
        // Ten minutes per attempt (10 * 60 * 1000 = 600000 ms), with Volley's default retry count
        // and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * Posts the signed-in id as blocker and the row's id as blocked. With status 200 the reply's
     * block_code decides: 0 removes the row at pos and shows "Unblock", any other code shows
     * "Blocked" and keeps the row. A non-200 status changes nothing on screen. The loader is
     * cancelled after the reply is handled, or on a network error.
     */
    private void setBlockandUnblock(String user_id, final int pos) {
        Functions.Show_loader(getActivity(), false, false);
        StringRequest request = new StringRequest(Request.Method.POST,
                Variables.BlockedOtherPerson, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resssss", response.toString());

                try {
                    JSONObject object=new JSONObject(response);
                    if (object.getInt("status")==200)
                    {
                        if (object.getInt("block_code")==0)
                        {
                            datalist.remove(pos);
                            // A full refresh rebinds every row, so the positions captured in each
                            // holder's listeners shift down after the removal.
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(),"Unblock",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getActivity(),"Blocked",Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Functions.cancel_loader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("blocker_fb_id",Variables.sharedPreferences.getString(Variables.u_id, "0"));
                // This is the method parameter user_id, which hides the field of the same name.
                params.put("blocked_fb_id",user_id);
                Log.d("params", params.toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

}
