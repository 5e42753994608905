/*
 * Fragment that, once its view is created, posts the stored user id to all_notification behind a
 * blocking progress dialog and shows the reply as a list. The header shows the "name" argument
 * passed in by whoever opened it. A status of 200 turns each data entry into a ModelNotification
 * with first name, comment and time, then sets a fresh SysytemNotificationAdapter; other statuses
 * toast the server's msg, and network failures toast a fixed message.
 */
package com.ixvonor.Hippy.Notifications;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixvonor.Hippy.Main_Menu.ModelNotification;
import com.ixvonor.Hippy.Main_Menu.SysytemNotificationAdapter;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * System notifications of the signed-in user (all_notification), shown with SysytemNotificationAdapter.
 */
public class SystemNotification extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView back;
    private TextView username;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every Parse_data call rather than appended to.
     */
    private List<ModelNotification> modelList;

    public SystemNotification() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_system_notification, container, false);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        username = view.findViewById(R.id.username);
        // Requires arguments holding "name", so the fragment must be created with a Bundle.
        username.setText(getArguments().getString("name"));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Runs on each view creation, so coming back to this screen fetches again.
        getNotification();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    private void getNotification() {
        // Dismissed in both callbacks before anything else runs.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Wait...");
        progressDialog.show();

        JSONObject jsonBody = new JSONObject();
        try {
            // Sent as the JSON body, with "0" when no user id is stored.
            jsonBody.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, Variables.all_notification, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_system", response.toString());
                progressDialog.dismiss();
                Parse_data(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // 2 * 60 * 1000 = 120000 ms, a two-minute timeout, with default retries and backoff.
        request_json.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears Volley's cache so a stored reply is not served instead of a fresh one.
        requestQueue.getCache().clear();
        requestQueue.add(request_json);
    }

    public void Parse_data(JSONObject obj) {
        modelList = new ArrayList<>();
        try {
            // getInt throws if status is missing or not a number, and the catch then leaves the
            // list unset.
            if (obj.getInt("status") == 200) {
                JSONArray dataArray = obj.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataobj = dataArray.getJSONObject(i);
                    ModelNotification notification = new ModelNotification();
                    // Each getString throws on a missing key, which aborts the whole parse, so no
                    // partial list is shown.
                    notification.setFirst_name(dataobj.getString("first_name"));
                    notification.setComment(dataobj.getString("comment"));
                    notification.setCreated(dataobj.getString("created"));
                    modelList.add(notification);
                }
                // A new adapter per reply, so the recycler shows exactly the last parsed list.
                SysytemNotificationAdapter adapter = new SysytemNotificationAdapter(getActivity(), modelList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // The "" + keeps the text non-null; optString gives "" when msg is missing, so an
                // empty toast can appear.
                Toast.makeText(getActivity(), "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
