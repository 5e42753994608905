/*
 * Posts a recorded video. It reads the file path from the launching intent and watches the
 * description for a trailing word starting with "#". It looks up matching hashtags with a POST to
 * get_hash and fills a suggestion list. Pressing post reads the whole file, Base64-encodes it and
 * sends it in one JSON POST with the user id, description and selected sound id; a "200" code
 * closes the screen. One Volley queue, created in onCreate, carries both kinds of request.
 */
package com.ixvonor.Hippy.Video_Recording;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Hashtage.HashtagSearchedAdapter;
import com.ixvonor.Hippy.Hashtage.ModelHastage;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the recorded video (extra "video_path") with a description; a word starting with "#"
 * brings hashtag suggestions (get_hash), and a tapped suggestion fills description_edit.
 */
public class Post_Video_A extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it points at the view of the most recently created instance until another
     * instance replaces it.
     */
    public static EditText description_edit;
    ImageView Goback;
    TextView post_btn;
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter. get_hash changes it in place and then
     * notifies the adapter, so the list must never be reassigned.
     */
    List<ModelHastage> hashtags = new ArrayList<>();
    String video_path;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        video_path = getIntent().getStringExtra("video_path");
        // Created before any listener is attached, since both get_hash and uploadVideo add
        // requests to it.
        requestQueue = Volley.newRequestQueue(this);

        Goback = findViewById(R.id.Goback);
        Goback.setOnClickListener(this);
        post_btn = findViewById(R.id.post_btn);
        post_btn.setOnClickListener(this);
        recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new HashtagSearchedAdapter(this, hashtags));
        description_edit = findViewById(R.id.description_edit);
        description_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Takes the text after the last space. For "nice #fu", lastIndexOf gives 4, so
                // word is "#fu" and get_hash receives "fu". With no space, lastIndexOf is -1 and
                // the whole text is used.
                String word = text.substring(text.lastIndexOf(' ') + 1);
                if (word.startsWith("#")) {
                    // A lone "#" sends an empty keyword. Each keystroke inside the hashtag word
                    // sends a new request.
                    get_hash(word.substring(1));
                } else {
                    // Typing a space or any non-hashtag word hides the suggestions without sending
                    // a request.
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Goback) {
            finish();
        } else if (view.getId() == R.id.post_btn) {
            uploadVideo();
        }
    }

    private void get_hash(String keyword) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("keyword", keyword);
        } catch (Exception e) {
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.get_hash, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_hash", response.toString());
                hashtags.clear();
                JSONArray msg = response.optJSONArray("msg");
                if (response.optString("code").equals("200") && msg != null) {
                    for (int i = 0; i < msg.length(); i++) {
                        ModelHastage model = new ModelHastage();
                        model.setDescription(msg.optJSONObject(i).optString("description"));
                        model.setLike(msg.optJSONObject(i).optString("like"));
                        hashtags.add(model);
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.setVisibility(hashtags.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps its previous items but is hidden.
                recyclerView.setVisibility(View.GONE);
            }
        });
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    private void uploadVideo() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject parameters = new JSONObject();
        try {
            File file = new File(video_path);
            // The buffer is sized to the whole file, and readFully fills it completely. Base64
            // makes the sent text about 4/3 the file size: a 3,000,000-byte file becomes 4,000,000
            // characters.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
            // Falls back to "0" when no user id is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("description", description_edit.getText().toString());
            parameters.put("sound_id", Variables.Selected_sound_id);
            parameters.put("video_base64", Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.uploadVideo, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_upload", response.toString());
                progressDialog.dismiss();
                Toast.makeText(Post_Video_A.this, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                // Only code "200" closes the screen. Otherwise the msg toast shows and the user
                // stays on the screen to try again.
                if (response.optString("code").equals("200")) {
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Post_Video_A.this, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // A 120000 ms timeout with 0 retries, so a slow upload is never sent a second time by
        // Volley.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }
}
