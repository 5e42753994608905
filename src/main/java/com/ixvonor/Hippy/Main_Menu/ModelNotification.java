/*
 * Mutable row of strings for one notification, filled by setters from server JSON;
 * SystemNotification sets only first_name, comment and created, leaving the rest null, and hands
 * the list to SysytemNotificationAdapter.
 */
package com.ixvonor.Hippy.Main_Menu;

public class ModelNotification {

    /**
     * Package-private, so classes in Main_Menu can read the fields directly as well as through the
     * getters; created is kept as the server's text and not parsed.
     */
    String fb_id_of_wholike, first_name, last_name, profile_pic, fb_id_whichvid, vid_id, vid_thum, comment, action, created;

    public void setFb_id_of_wholike(String fb_id_of_wholike) {
        this.fb_id_of_wholike = fb_id_of_wholike;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void setFb_id_whichvid(String fb_id_whichvid) {
        this.fb_id_whichvid = fb_id_whichvid;
    }

    public void setVid_id(String vid_id) {
        this.vid_id = vid_id;
    }

    public String getVid_thum() {
        return vid_thum;
    }

    public void setVid_thum(String vid_thum) {
        this.vid_thum = vid_thum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
