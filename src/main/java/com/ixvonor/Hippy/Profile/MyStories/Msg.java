/*
 * Gson builds each story record from the JSON key named in each field's SerializedName, so fbId is
 * read from fb_id. Only getters exist, so the values come from parsing alone.
 */
package com.ixvonor.Hippy.Profile.MyStories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one story. like and comment are counts; like_match is "1" when the viewer liked
 * it.
 */
public class Msg {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fb_id")
    @Expose
    private String fbId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * Stays null when the story has no images key, so callers must check before looping.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    /**
     * like and comment arrive as strings, so they must be parsed before any arithmetic.
     */
    @SerializedName("like")
    @Expose
    private String like;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("like_match")
    @Expose
    private String like_match;

    public String getId() {
        return id;
    }

    public String getFbId() {
        return fbId;
    }

    public String getDescription() {
        return description;
    }

    public String getDatetime() {
        return datetime;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getLike() {
        return like;
    }

    public String getComment() {
        return comment;
    }

    public String getLike_match() {
        return like_match;
    }
}
