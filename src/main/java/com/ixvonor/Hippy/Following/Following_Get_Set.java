/*
 * Plain data holder for one user row, filled by the list screens and read when rows are drawn or a
 * profile is opened. Each field is a String that stays null until its setter is called. The
 * following and fans screen fills the id, name, bio, username, picture, cover and official fields,
 * one value for each key of the server row.
 */
package com.ixvonor.Hippy.Following;

/**
 * One user row of the following, fans, blocked and earnings lists.
 */
public class Following_Get_Set {

    /**
     * Every field is a String; the earning, amount and date fields belong to the earnings rows,
     * and the other fields describe the user.
     */
    String fb_id, first_name, last_name, bio, username, profile_pic, cover_pic, official,
            total_earning, total_amount, date;

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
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

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getTotal_earning() {
        return total_earning;
    }

    public void setTotal_earning(String total_earning) {
        this.total_earning = total_earning;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Returns null unless setDate was called for this row.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
