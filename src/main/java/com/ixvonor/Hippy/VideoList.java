/*
 * Holds one static list of videos shared across screens, and builds a Home_Get_Set from one JSON
 * video object.
 */
package com.ixvonor.Hippy;

import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The video list the viewer (Fragment_Follow) plays; Home_F sets it to its grid's list.
 */
public class VideoList {
    /**
     * Static, so every reader sees the same list, and it is null until something assigns it.
     */
    public static ArrayList<Home_Get_Set> data_list;

    /**
     * One video of a showAllVideos-shaped answer, read as Home_F reads it.
     */
    public static Home_Get_Set parse(JSONObject jsonObject1) {
        // user_info and count must be present: optJSONObject returns null for a missing key, and
        // the next optString would then throw. The video and thumbnail paths get
        // Variables.base_url prepended, so "up/v1.mp4" becomes base_url + "up/v1.mp4".
        Home_Get_Set home_get_set = new Home_Get_Set();
        home_get_set.fb_id = jsonObject1.optString("fb_id");
        JSONObject user_info = jsonObject1.optJSONObject("user_info");
        home_get_set.first_name = user_info.optString("first_name");
        home_get_set.last_name = user_info.optString("last_name");
        home_get_set.profile_pic = user_info.optString("profile_pic");
        home_get_set.official = user_info.optString("official");
        JSONObject count = jsonObject1.optJSONObject("count");
        home_get_set.like_count = count.optString("like_count");
        home_get_set.video_comment_count = count.optString("video_comment_count");
        home_get_set.video_id = jsonObject1.optString("id");
        home_get_set.liked = jsonObject1.optString("liked");
        home_get_set.video_url = Variables.base_url + jsonObject1.optString("video");
        home_get_set.video_description = jsonObject1.optString("description");
        home_get_set.thum = Variables.base_url + jsonObject1.optString("thum");
        home_get_set.created_date = jsonObject1.optString("created");
        return home_get_set;
    }
}
