/*
 * Lists one user's videos in a three-column grid and opens WatchVideos_F at the tapped video.
 * onCreateView builds the grid over data_list and starts Call_Api_For_get_Allvideos, which also
 * reruns each time the fragment becomes visible once its view exists. The POST reply goes to
 * Parse_data, which clears and refills that same data_list and then notifies the adapter.
 * OpenWatchVideo hands the whole list and the tapped position to the next screen.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_Artist extends Fragment {

    /**
     * Static, so a single value is shared by every F_Artist; set to the parsed video count after a
     * load that has videos, otherwise left unchanged.
     */
    public static int myvideo_count = 0;

    View view;
    Context context;
    MyVideos_Adapter adapter;
    RecyclerView recyclerView;
    ArrayList<Home_Get_Set> data_list;
    /**
     * Set only by the one-argument constructor; with the no-argument one it stays null, and
     * user_status then stays "other" because equals on null is false.
     */
    String user_id;

    public F_Artist() {

    }

    public F_Artist(String user_id) {
        this.user_id = user_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_f_artist_video, container, false);
        context = getContext();

        recyclerView = view.findViewById(R.id.recylerview);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off on API 23 (M) and later and on below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        // Created once and given to the adapter; Parse_data empties and refills this same object
        // instead of replacing it.
        data_list = new ArrayList<>();


        adapter = new MyVideos_Adapter(context, data_list, new MyVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Home_Get_Set item, View view) {
                OpenWatchVideo(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load; setUserVisibleHint can start more later.
        Call_Api_For_get_Allvideos();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view is null before onCreateView, so a visibility change that early does not load;
        // onCreateView does the first load instead.
        if (view != null) {
            if (isVisibleToUser) {
                Call_Api_For_get_Allvideos();
            }
        }
    }


    private void Call_Api_For_get_Allvideos() {

        String user_status = "other";
        // u_id defaults to "0" when nothing is stored. Example: a stored "15" with user_id "15"
        // gives own, and with user_id "20" gives other.
        if (Variables.sharedPreferences.getString(Variables.u_id, "0").equals(user_id)) {
            user_status = "own";
        }
        JSONObject parameters = new JSONObject();

        try {
            // my_fb_id and fb_id both carry user_id, so only the user field tells own from other.
            parameters.put("my_fb_id", user_id);
            parameters.put("fb_id", user_id);
            parameters.put("user", user_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp", parameters.toString());

        RequestQueue requestQueue;
        requestQueue = Variables.requestQueue(context);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.showMyAllVideos, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String resp = response.toString();
                        Log.d("responceddefsf", resp);
                        Parse_data(resp);

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });

        // Timeout 120000 ms with one retry; multiplier 1.0 adds 120000 × 1.0 to the timeout, so
        // the retry waits up to 240000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(120000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        // Clears every cached response held by this queue before adding the request.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }

    public void Parse_data(String response) {
        // Emptied on every path, while notifyDataSetChanged runs only when code is 200 and msg has
        // at least one entry.
        data_list.clear();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // optString turns a number into text, so both 200 and "200" match.
            String code = jsonObject.optString("code");
            if (code.equals("200")) {

                JSONArray msgArray = jsonObject.getJSONArray("msg");

                if (msgArray.length() > 0) {

                    // Only the first msg entry is read; its user_info supplies the name and
                    // picture copied into every video item.
                    JSONObject obj = msgArray.getJSONObject(0);
                    JSONObject user_info = obj.optJSONObject("user_info");

                    JSONArray user_video = obj.getJSONArray("user_videos");

                    // An array printed as [0] counts as no videos: nothing is added and
                    // myvideo_count keeps its old value, but the adapter is still notified.
                    if (!user_video.toString().equals("[0]")) {

                        for (int i = 0; i < user_video.length(); i++) {

                            JSONObject itemobj = user_video.optJSONObject(i);


                            Home_Get_Set item = new Home_Get_Set();

                            // fb_id comes from the msg entry, not from the video object.
                            item.fb_id = obj.optString("fb_id");
                            item.first_name = user_info.optString("first_name");
                            item.last_name = user_info.optString("last_name");
                            item.profile_pic = user_info.optString("profile_pic");

                            JSONObject count = itemobj.optJSONObject("count");

                            item.like_count = count.optString("like_count");
                            item.video_comment_count = count.optString("video_comment_count");
                            item.views = count.optString("view");

                            JSONObject sound = itemobj.optJSONObject("sound");

                            item.sound_id = sound.optString("id");
                            item.sound_name = sound.optString("sound_name");
                            item.sound_pic = sound.optString("thum");

                            item.video_id = itemobj.optString("id");
                            item.liked = itemobj.optString("liked");
                            // gif, video and thum get Variables.base_url in front; a thum of x.jpg
                            // becomes base_url followed by x.jpg, while cover_pic is kept as sent.
                            item.gif = Variables.base_url + itemobj.optString("gif");
                            item.video_url = Variables.base_url + itemobj.optString("video");
                            item.thum = Variables.base_url + itemobj.optString("thum");
                            item.created_date = itemobj.optString("created");
                            item.video_description = itemobj.optString("description");
                            item.official = itemobj.optString("official");
                            item.cover_pic = itemobj.optString("cover_pic");


                            data_list.add(item);
                        }
                        // Example: 12 entries parsed gives myvideo_count 12.
                        myvideo_count = data_list.size();

                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Any code other than 200 shows the server's msg text in a toast and leaves the
                // list empty.
                String msg = jsonObject.optString("msg");
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void OpenWatchVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The whole list and the tapped index both go into the intent, and position indexes into
        // that list.
        intent.putExtra("arraylist", data_list);
        intent.putExtra("position", position);
        startActivity(intent);

    }
}
