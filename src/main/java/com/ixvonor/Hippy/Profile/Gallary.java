/*
 * Gson model for one image attached to a feedback entry, filled from the keys feedback_id,
 * feedback_gallary and gal; it only holds the three strings behind plain getters and setters.
 */
package com.ixvonor.Hippy.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gallary {

    @SerializedName("feedback_id")
    @Expose
    private String feedbackId;
    @SerializedName("feedback_gallary")
    @Expose
    private String feedbackGallary;
    @SerializedName("gal")
    @Expose
    private String gal;

    public String getFeedbackGallary() {
        return feedbackGallary;
    }

    public void setFeedbackGallary(String feedbackGallary) {
        this.feedbackGallary = feedbackGallary;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getGal() {
        return gal;
    }

    public void setGal(String gal) {
        this.gal = gal;
    }
}
