/*
 * Fetches one user's videos on each view creation and shows them in a three-column grid.
 * Call_Api_For_get_Allvideos posts the viewer's id and user_id to url. On code 200, Parse_data
 * turns msg into Home_Get_Set items through Video_item, and the adapter is notified whatever the
 * outcome. A tap passes the whole data_list and the tapped position to WatchVideos_F. url and
 * Parse_data are protected, so subclasses can change the endpoint or the parsing.
 */
package com.ixvonor.Hippy.Profile.UserVideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.Profile.MyVideos_Adapter;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of one user's videos (showMyAllVideos). A video opens the player; the owner deletes one
 * with a long press (MyVideos_Adapter).
 */
public class UserVideo_F extends Fragment {

    /**
     * Static, so it holds the count from whichever instance last ran this class's Parse_data; a
     * failed request leaves the earlier value.
     */
    public static int myvideo_count = 0;

    View view;
    Context context;
    protected MyVideos_Adapter adapter;
    RecyclerView recyclerView;
    protected ArrayList<Home_Get_Set> data_list;
    String user_id;
    /**
     * Set at declaration, so a subclass can assign another endpoint in its constructor before
     * onCreateView sends the request.
     */
    protected String url = Variables.showMyAllVideos;

    /**
     * A fragment the system recreates uses this constructor, so user_id is null and Android's
     * JSONObject.put then drops fb_id from the request.
     */
    public UserVideo_F() {
    }

    public UserVideo_F(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_f_artist_video, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // With nested scrolling off, an enclosing scrolling parent moves the grid as one block.
        recyclerView.setNestedScrollingEnabled(false);
        data_list = new ArrayList<>();
        adapter = new MyVideos_Adapter(context, data_list, new MyVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Home_Get_Set item, View view) {
                // Only the position is used; the item and view passed in are ignored.
                OpenWatchVideo(position);
            }
        });
        recyclerView.setAdapter(adapter);
        Call_Api_For_get_Allvideos();
        return view;
    }

    private void Call_Api_For_get_Allvideos() {
        JSONObject parameters = new JSONObject();
        try {
            // my_fb_id is the signed-in viewer, falling back to "0"; fb_id is the user whose
            // videos are listed.
            parameters.put("my_fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("fb_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("resp", response.toString());
                        // Cleared first, so a non-200 answer or a parse error leaves an empty
                        // grid.
                        data_list.clear();
                        try {
                            // optString turns a numeric 200 into "200", so numeric and string
                            // codes both pass.
                            if (response.optString("code").equals("200")) {
                                Parse_data(response.getJSONArray("msg"));
                            } else {
                                Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Notified whatever the outcome, so the grid always shows what data_list
                        // holds.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // One retry with multiplier 1.0, so the retry may wait 120000 + 120000 × 1.0 = 240000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * msg[0] is the user, with its videos in user_videos ([0] when there are none).
     */
    protected void Parse_data(JSONArray msgArray) throws JSONException {
        // Only the first entry is read; an empty msg array throws here, and the caller's catch
        // leaves the grid empty.
        JSONObject obj = msgArray.getJSONObject(0);
        JSONArray user_video = obj.getJSONArray("user_videos");
        // The text comparison skips only exactly [0]; any other element that is not an object
        // makes getJSONObject throw, keeping the videos added before it.
        if (!user_video.toString().equals("[0]")) {
            for (int i = 0; i < user_video.length(); i++) {
                data_list.add(Video_item(obj, user_video.getJSONObject(i)));
            }
        }
        // Counts only the parsed rows, so the [0] answer gives 0.
        myvideo_count = data_list.size();
    }

    /**
     * One video; owner holds the owner's fb_id and user_info.
     */
    public static Home_Get_Set Video_item(JSONObject owner, JSONObject itemobj) {
        Home_Get_Set item = new Home_Get_Set();
        // user_info, count and sound must be present: optJSONObject returns null for a missing
        // key, and the optString call that follows would then throw.
        JSONObject user_info = owner.optJSONObject("user_info");
        // Every item from one answer gets the same owner fields, copied from the user entry rather
        // than from the video.
        item.fb_id = owner.optString("fb_id");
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
        // gif, video and thum are prefixed with base_url, so a missing gif gives base_url alone;
        // cover_pic is kept as sent.
        item.gif = Variables.base_url + itemobj.optString("gif");
        item.video_url = Variables.base_url + itemobj.optString("video");
        item.thum = Variables.base_url + itemobj.optString("thum");
        item.created_date = itemobj.optString("created");
        item.video_description = itemobj.optString("description");
        item.official = itemobj.optString("official");
        item.cover_pic = itemobj.optString("cover_pic");
        return item;
    }

    private void OpenWatchVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The full list and the tapped index travel together, so the player receives every video
        // and where to start.
        intent.putExtra("arraylist", data_list);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
