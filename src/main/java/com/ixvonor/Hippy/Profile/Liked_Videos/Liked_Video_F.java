package com.ixvonor.Hippy.Profile.Liked_Videos;

import com.ixvonor.Hippy.Profile.UserVideos.UserVideo_F;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the videos a user liked (my_liked_video): the same grid as UserVideo_F, where every
 * msg element is a video with its own owner.
 */
public class Liked_Video_F extends UserVideo_F {

    {
        url = Variables.my_liked_video;
    }

    public Liked_Video_F() {
    }

    public Liked_Video_F(String user_id) {
        super(user_id);
    }

    @Override
    protected void Parse_data(JSONArray msgArray) throws JSONException {
        for (int i = 0; i < msgArray.length(); i++) {
            JSONObject video = msgArray.getJSONObject(i);
            data_list.add(Video_item(video, video));
        }
    }
}
