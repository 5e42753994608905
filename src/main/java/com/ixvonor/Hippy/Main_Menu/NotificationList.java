/*
 * Lists one kind of notification fetched from an endpoint chosen by the caller. The caller must
 * supply arguments holding "name", shown as the header, and "url", the address posted to;
 * Notification does this for its comments and likes rows. init reads both and calls
 * getNotification. Its Volley reply goes to Parse_data, which fills a NotificationAdapter on the
 * RecyclerView. Only the back button is wired for clicks.
 */
package com.ixvonor.Hippy.Main_Menu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends Fragment implements View.OnClickListener {
    private ImageView back;
    String user_id;
    String user_name;
    String user_pic;
    private RequestQueue requestQueue;
    private List<ModelNotification> modelList;
    private View view;
    private LinearLayout fans;
    private LinearLayout comments;
    private LinearLayout like;
    private RecyclerView recyclerView;
    private TextView username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Variables.requestQueue(getContext());
        // No login check is made here, unlike in Notification; a missing id falls back to "0".
        user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
        user_name = Variables.sharedPreferences.getString(Variables.u_name, "0") + " " + Variables.sharedPreferences.getString(Variables.l_name, "0");
        user_pic = Variables.sharedPreferences.getString(Variables.u_pic, "0");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        username = view.findViewById(R.id.username);

        // getArguments() must be non-null or this call throws; a missing "name" key leaves the
        // header empty.
        username.setText(getArguments().getString("name"));

        // The endpoint comes from the arguments, so the same screen serves both comments and
        // likes.
        getNotification(Variables.sharedPreferences.getString(Variables.u_id, "0"), getArguments().getString("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    private void getNotification(String user_id, String url) {

        // Shown before the request and dismissed by whichever listener runs, success or error.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Wait...");
        progressDialog.show();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respssswsdw", jsonBody.toString());
        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        // Each attempt allows 2 * 60 * 1000 = 120000 ms, per the retry policy below.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parse_data runs before the dismiss; parse errors are caught inside it, so the
                // dialog still closes.
                Parse_data(response.toString());
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
        //Adding JsonObject request to request queue
        request_json.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clearing the queue's cache keeps a stored reply from being served.
        requestQueue.getCache().clear();
        requestQueue.add(request_json);
    }

    public void Parse_data(String response) {
        // The list and the adapter are rebuilt for each response.
        modelList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getInt("status") == 200) {
                JSONArray dataArray = obj.getJSONArray("mix_data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // No entry is dropped for null fields, unlike in Notification.Parse_data: each
                    // element becomes a row, and JSON nulls reach NotificationAdapter as the text
                    // "null", which it checks only for profile_pic and created.
                    JSONObject dataobj = dataArray.optJSONObject(i);
                    ModelNotification notification = new ModelNotification();
                    // A key missing from any entry throws a JSONException and abandons the whole
                    // list, leaving the RecyclerView as it was.
                    notification.setFb_id_of_wholike(dataobj.getString("fb_id_of_wholike"));
                    notification.setFirst_name(dataobj.getString("first_name"));
                    notification.setLast_name(dataobj.getString("last_name"));
                    notification.setProfile_pic(dataobj.getString("profile_pic"));
                    notification.setFb_id_whichvid(dataobj.getString("fb_id_whichvid"));
                    notification.setVid_id(dataobj.getString("vid_id"));
                    notification.setVid_thum(dataobj.getString("vid_thum"));
                    notification.setComment(dataobj.getString("comment"));
                    notification.setAction(dataobj.getString("action"));
                    notification.setCreated(dataobj.getString("created"));
                    modelList.add(notification);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                NotificationAdapter adapter = new NotificationAdapter(getActivity(), modelList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // Any status other than 200 shows the server's msg, which is blank if the key is
                // absent.
                Toast.makeText(getActivity(), "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
