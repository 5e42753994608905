/*
 * Shows the signed-in user's like, comment and follow notifications in a list, with buttons that
 * open narrower notification screens. onCreate reads the user's id from shared preferences,
 * onCreateView inflates the layout, and init wires the click handlers and, when logged in, starts
 * getNotification. The Volley reply goes to Parse_data, which filters the entries and installs a
 * NotificationAdapter on the RecyclerView. onClick puts NotificationList, Following_F or
 * SystemNotification in this fragment's place in the activity's container, adds each to the back
 * stack and hands it the user id through its arguments.
 */
package com.ixvonor.Hippy.Main_Menu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ixvonor.Hippy.Following.Following_F;
import com.ixvonor.Hippy.Notifications.SystemNotification;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Fragment implements View.OnClickListener {

    private ImageView back;
    /**
     * Set only in onCreate when the login flag is true; otherwise it stays null, and the child
     * screens opened from onClick receive a null id.
     */
    String user_id;
    String user_name;
    String user_pic;
    private RequestQueue requestQueue;
    private List<ModelNotification> modelList;
    private View view;
    private LinearLayout fans;
    private LinearLayout comments;
    private LinearLayout like;
    private LinearLayout system;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field, but getNotification fetches its own queue from Variables for each
        // request.
        requestQueue = Variables.requestQueue(getContext());

        // The login flag defaults to false, so a missing preference counts as logged out; the
        // toast only warns, and the fragment still goes on to build its view.
        if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {

            Toast toast = Toast.makeText(getContext(),
                    "You are not  login", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            // Missing preferences fall back to the text "0"; for example, a stored first name with
            // no last name gives user_name "First 0".
            user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
            user_name = Variables.sharedPreferences.getString(Variables.u_name, "0") + " " + Variables.sharedPreferences.getString(Variables.l_name, "0");
            user_pic = Variables.sharedPreferences.getString(Variables.u_pic, "0");
            Log.d("uersetgdtdey", user_id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification2, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        fans = view.findViewById(R.id.fans);
        fans.setOnClickListener(this);
        comments = view.findViewById(R.id.comments);
        comments.setOnClickListener(this);
        like = view.findViewById(R.id.likes);
        like.setOnClickListener(this);
        system = view.findViewById(R.id.system);
        system.setOnClickListener(this);

        // The login check repeats here because init decides whether to fetch; a logged-out user
        // sees a second toast after the one from onCreate, and the list stays empty.
        if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {

            Toast toast = Toast.makeText(getContext(),
                    "You are not  login", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            // The id is read from preferences again rather than taken from user_id, with "0" as
            // the fallback.
            getNotification(Variables.sharedPreferences.getString(Variables.u_id, "0"));
        }
    }


    @Override
    public void onClick(View view) {
        // Views are told apart by id. The comments and likes rows open the same NotificationList
        // and differ only in the endpoint url and the header name they pass.
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.fans) {
            Open_Followers();
        } else if (view.getId() == R.id.system) {
            OpenSystem();
        } else if (view.getId() == R.id.comments) {
            NotificationList ppl = new NotificationList();
            // replace puts the new screen in R.id.container, and addToBackStack(null) lets the
            // back button return here; the view is then rebuilt, so init and the fetch run again.
            FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
            transaction1.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            Bundle bundle = new Bundle();
            bundle.putString("id", user_id);
            // NotificationList posts to whatever url it is given, so this key decides which
            // notifications it lists.
            bundle.putString("url", Variables.who_comment_my_video);
            bundle.putString("name", "Comments");
            ppl.setArguments(bundle);
            transaction1.addToBackStack(null);
            transaction1.replace(R.id.container, ppl).commit();
        } else if (view.getId() == R.id.likes) {
            NotificationList ppl = new NotificationList();
            FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
            transaction1.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            Bundle bundle = new Bundle();
            bundle.putString("id", user_id);
            bundle.putString("url", Variables.who_like_my_video);
            bundle.putString("name", "Likes");
            ppl.setArguments(bundle);
            transaction1.addToBackStack(null);
            transaction1.replace(R.id.container, ppl).commit();
        }
    }

    /**
     * Opens Following_F with no custom animations, unlike the other transitions, and passes the
     * user id with from_where set to "fan".
     */
    public void Open_Followers() {
        Following_F ppl = new Following_F();
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putString("from_where", "fan");
        bundle.putString("name", "System Notification");
        ppl.setArguments(bundle);
        transaction1.addToBackStack(null);
        transaction1.replace(R.id.container, ppl).commit();
    }

    /**
     * Passes the same argument keys as Open_Followers but adds slide animations; the second pair
     * of animations plays when the back stack is popped.
     */
    public void OpenSystem() {
        SystemNotification ppl = new SystemNotification();
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        transaction1.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putString("from_where", "fan");
        bundle.putString("name", "System Notification");
        ppl.setArguments(bundle);
        transaction1.addToBackStack(null);
        transaction1.replace(R.id.container, ppl).commit();
    }

    private void getNotification(String user_id) {

        // The dialog stays up until one of the two Volley listeners dismisses it; both paths
        // dismiss it, so a failed request also clears it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Wait...");
        progressDialog.show();

        JSONObject jsonBody = new JSONObject();
        try {
            // The request body carries only fb_id, read from preferences here rather than from the
            // parameter.
            jsonBody.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respssswsdw", jsonBody.toString());
        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        // The retry policy set below allows 2 * 60 * 1000 = 120000 ms per attempt.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, Variables.get_like_comments_notifi, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String re = response.toString();
                Log.d("notificatio_response", re);
                // Parsing runs before the dismiss, so the list fills while the dialog is still up;
                // a JSONException is caught inside Parse_data, so the dismiss still runs.
                Parse_data(re);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; no message is shown and the list keeps
                // its previous rows.
                progressDialog.dismiss();
            }
        });
        //Adding JsonObject request to request queue
        request_json.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clearing the queue's cache first keeps a stored reply from being served.
        requestQueue.getCache().clear();
        requestQueue.add(request_json);
    }

    public void Parse_data(String response) {
        // Each response builds a fresh list, and later a fresh adapter, replacing whatever the
        // RecyclerView showed before.
        modelList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            // A missing status or mix_data throws a JSONException, which is caught below and
            // leaves the screen unchanged; any status other than 200 shows the server's msg
            // instead.
            if (obj.getInt("status") == 200) {
                JSONArray dataArray = obj.getJSONArray("mix_data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataobj = dataArray.optJSONObject(i);
                    ModelNotification notification = new ModelNotification();
                    // org.json returns a JSON null as the text "null". Entries whose names, picture
                    // or comment are null are therefore dropped rather than shown.
                    if (!dataobj.getString("first_name").equals("null")) {
                        if (!dataobj.getString("last_name").equals("null")) {
                            if (!dataobj.getString("profile_pic").equals("null")) {
                                if (!dataobj.getString("comment").equals("null")) {

                                    // getString throws if any of these keys is absent, which ends
                                    // the whole loop through the catch below, so no adapter is set
                                    // even for the entries that parsed.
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
                            }
                        }
                    }
                }
                // The layout manager and adapter are set after the loop, so an empty mix_data, or
                // one where every entry was filtered out, shows an empty list rather than the old
                // rows.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                NotificationAdapter adapter = new NotificationAdapter(getActivity(), modelList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // optString gives an empty text when msg is absent, so this toast can be blank.
                Toast.makeText(getActivity(), "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
