package com.ixvonor.Hippy.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the feedback list answer. url is the prefix of the feedback pictures.
 */
public class ModelFeedback {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("data")
    @Expose
    private List<FeedbackList> data = null;

    public String getUrl() {
        return url;
    }

    public List<FeedbackList> getData() {
        return data;
    }
}
