/*
 * A Serializable holder for one video item, with every field a public String; Home_F's Parse_data
 * fills most of them, and LiveAdapter reads title, thum, fb_id, author and customData.
 */
package com.ixvonor.Hippy.Home;

import java.io.Serializable;

public class Home_Get_Set implements Serializable {
    public String token;
    public String video_id;
    public String fb_id;
    public String liked;
    public String customData;
    public String views;
    public String first_name;
    public String last_name;
    public String profile_pic;
    public String official;
    public String sound_id;
    public String sound_name;
    public String sound_pic;
    public String like_count;
    public String video_comment_count;
    public String video_url;
    public String video_description;
    public String created_date;
    public String gif;
    public String author;
    public String title;
    public String thum;
    public String cover_pic;
}
