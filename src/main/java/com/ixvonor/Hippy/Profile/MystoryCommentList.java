/*
 * Displays either the comments or the likes on one story and, in either mode, lets the signed-in
 * user post a new comment. Arguments read in onCreate set the owner id, the story id and the mode.
 * onCreateView builds the screen and immediately calls getCommentsOrLikes, whose response goes to
 * Parse_data, which rebuilds the list and installs a fresh NotificationAdapter. savedComment sends
 * the typed text and, on success, clears the input and calls getCommentsOrLikes again so the new
 * comment shows up. The progress bar is shown when each request starts and hidden in every
 * response and error path.
 */
package com.ixvonor.Hippy.Profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.ixvonor.Hippy.Main_Menu.ModelNotification;
import com.ixvonor.Hippy.Main_Menu.NotificationAdapter;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MystoryCommentList extends Fragment implements View.OnClickListener {
    /**
     * Owner id sent as fb_id when loading the list; it is not used when posting a comment.
     */
    private String f_id = null;
    private String story_id = null;
    /**
     * Defaults to "comment"; any other value puts the screen in likes mode, which selects the like
     * endpoint, the "Likes" title and the like field when parsing.
     */
    private String action = "comment";
    private RecyclerView recylerview;
    private ProgressBar progress;
    ProgressDialog progressDialog;
    ImageButton back;
    private TextView title_txt;
    private View view;
    private List<ModelNotification> modelList;
    private EditText edit_comment;
    private ImageView img_send;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null ids and comment mode.
        if (getArguments() != null) {
            f_id = getArguments().getString("id");
            story_id = getArguments().getString("story_id");
            action = getArguments().getString("action");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.mystory_comment, container, false);
        recylerview = view.findViewById(R.id.recylerview);
        progress = view.findViewById(R.id.progress_bar);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        title_txt = view.findViewById(R.id.title_txt);
        img_send = view.findViewById(R.id.img_send);
        img_send.setOnClickListener(this);
        edit_comment = view.findViewById(R.id.edit_comment);
        // The request is asynchronous, so its callbacks run only after this method has returned
        // and the title is set.
        getCommentsOrLikes();
        if (action.equals("comment")) {
            title_txt.setText("Comments");
        } else {
            title_txt.setText("Likes");
        }

        return view;
    }


    /**
     * Loads the comment list or the like list for story_id, depending on action.
     */
    private void getCommentsOrLikes() {
        progress.setVisibility(View.VISIBLE);
        String url;
        if (action.equals("comment")) {
            url = Variables.mystorie_CommentsList;
        } else {
            url = Variables.mystorie_LikeList;
        }
        // The list request sends a JSON body rather than form fields, carrying the story owner's
        // id and the story id.
        JSONObject map = new JSONObject();
        try {
            map.put("fb_id", f_id);
            map.put("story_id", story_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respwwdwwqwq", map.toString());
        RequestQueue rQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsArrayRequest = new JsonObjectRequest(Request.Method.POST, url, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("my_commentlike", response.toString());
                        Parse_data(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                        // The spinner is hidden first; the toast needs an attached activity, so it
                        // is skipped once the fragment has been removed.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Each attempt may take up to 120000 ms, two minutes, with the default retry count and
        // backoff.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Drops any cached responses in the queue so the list is fetched fresh.
        rQueue.getCache().clear();
        rQueue.add(jsArrayRequest);
    }


    /* ****************-----Get Data Parsing here------***************** */
    public void Parse_data(JSONObject response) {
        // A new list is created on every load, so a reload replaces the previous rows rather than
        // appending to them.
        modelList = new ArrayList<>();
        modelList.clear();
        try {
            if (response.getInt("status") == 200) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ModelNotification modelNotifications = new ModelNotification();
                    // The entry's fb_id fills both the liker id and the video-owner id of the
                    // model.
                    modelNotifications.setFb_id_of_wholike(jsonObject.getString("fb_id"));
                    modelNotifications.setFirst_name(jsonObject.getString("first_name"));
                    modelNotifications.setLast_name(jsonObject.getString("last_name"));
                    modelNotifications.setProfile_pic(jsonObject.getString("profile_pic"));
                    modelNotifications.setFb_id_whichvid(jsonObject.getString("fb_id"));
                    if (action.equals("comment")) {
                        modelNotifications.setComment(jsonObject.getString("comment"));
                        modelNotifications.setAction("comment_story");

                    } else {
                        // In likes mode the entry's like field is stored in the comment slot and
                        // tagged "like_story", so each row carries the action of its mode.
                        modelNotifications.setComment(jsonObject.getString("like"));
                        modelNotifications.setAction("like_story");
                    }
                    modelNotifications.setCreated(jsonObject.getString("created"));
                    modelList.add(modelNotifications);
                }

                progress.setVisibility(View.GONE);
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recylerview.setLayoutManager(layoutManager);
                // A new adapter and a new layout manager are installed on each successful load.
                NotificationAdapter adapter = new NotificationAdapter(getContext(), modelList);
                recylerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                progress.setVisibility(View.GONE);
                // optString yields an empty string when msg is absent, so the toast then shows
                // nothing rather than throwing.
                Toast.makeText(getActivity(), "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing status, data or per-entry field aborts the parse before the adapter is
            // replaced, so the previously shown rows stay in place.
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.img_send) {
            // Only an exactly empty string is rejected; text made only of spaces is still sent.
            if (edit_comment.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "Comment are empty!!", Toast.LENGTH_SHORT).show();
            } else {
                savedComment();
            }
        }
    }

    // Posts the typed comment to the backend and reloads the list on success
    private void savedComment() {
        progress.setVisibility(View.VISIBLE);
        JSONObject map = new JSONObject();
        try {
            // The comment is posted as the signed-in user, read from shared preferences with "0"
            // when no id is stored. It goes to the comment endpoint in either mode.
            map.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            map.put("story_id", story_id);
            map.put("comment", edit_comment.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respwwdwwqwq", map.toString());
        RequestQueue rQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsArrayRequest = new JsonObjectRequest(Request.Method.POST, Variables.mystorie_comment, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responsee) {
                        String response = responsee.toString();
                        Log.d("getuserprofile-", response);
                        try {
                            // The response object is turned back into a string and reparsed before
                            // status is read.
                            if (new JSONObject(response).getInt("status") == 200) {
                                edit_comment.setText("");
                                // Reloading fetches the whole list again, which rebuilds the
                                // adapter from scratch.
                                getCommentsOrLikes();
                            } else {
                                Toast.makeText(getActivity(), "Failed,please try again!!!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                        Log.d("respo", error.toString());
                    }
                }
        );
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Cached responses are cleared here too, before the send.
        rQueue.getCache().clear();
        rQueue.add(jsArrayRequest);
    }

}
