/*
 * Gson model for one feedback entry in the feedback-list reply. Each field is filled from the JSON
 * key named in its @SerializedName, and the accessors do no checking. The list fragment receives
 * these as the data list of ModelFeedback.
 */
package com.ixvonor.Hippy.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackList {

    @SerializedName("feedback_id")
    @Expose
    private String feedbackId;
    @SerializedName("fb_id")
    @Expose
    private String fbId;
    @SerializedName("u_name")
    @Expose
    private String uName;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * The key must stay spelled gallary to match the reply; the field stays null when the key is
     * absent.
     */
    @SerializedName("gallary")
    @Expose
    private List<Gallary> gallary = null;

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public List<Gallary> getGallary() {
        return gallary;
    }

    public void setGallary(List<Gallary> gallary) {
        this.gallary = gallary;
    }

}
