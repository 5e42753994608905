package com.ixvonor.Hippy.Profile.Liked_Videos;

import com.ixvonor.Hippy.Profile.UserVideos.UserVideo_F;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the videos a user liked (my_liked_video): the same answer and grid as UserVideo_F, but
 * each video carries its own owner (fb_id, user_info).
 */
public class Liked_Video_F extends UserVideo_F {

    public Liked_Video_F() {
        url = Variables.my_liked_video;
    }

    public Liked_Video_F(String user_id) {
        super(user_id);
        url = Variables.my_liked_video;
    }

    @Override
    protected void Parse_data(JSONArray msgArray) throws JSONException {
        JSONArray user_video = msgArray.getJSONObject(0).getJSONArray("user_videos");
        if (!user_video.toString().equals("[0]")) {
            for (int i = 0; i < user_video.length(); i++) {
                JSONObject video = user_video.getJSONObject(i);
                data_list.add(Video_item(video, video));
            }
        }
    }
}
