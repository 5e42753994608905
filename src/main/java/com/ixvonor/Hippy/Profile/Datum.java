/*
 * Gson data holder for one cover picture history entry, mapping the JSON keys
 * cover_pic_history_id, fb_id, cover_pic and title to plain fields with getters and setters.
 */
package com.ixvonor.Hippy.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("cover_pic_history_id")
    @Expose
    private String coverPicHistoryId;
    @SerializedName("fb_id")
    @Expose
    private String fbId;
    @SerializedName("cover_pic")
    @Expose
    private String coverPic;
    @SerializedName("title")
    @Expose
    private String title;

    public String getCoverPicHistoryId() {
        return coverPicHistoryId;
    }

    public void setCoverPicHistoryId(String coverPicHistoryId) {
        this.coverPicHistoryId = coverPicHistoryId;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
