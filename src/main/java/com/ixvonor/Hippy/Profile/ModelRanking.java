/*
 * Holds one ranking row as six text fields; TopFans_and_Contribution fills one from each entry of
 * the answer's data array and hands the list to DailyRanking_Adapter.
 */
package com.ixvonor.Hippy.Profile;

/**
 * One ranking row: who received gifts and how many diamonds.
 */
public class ModelRanking {

    /**
     * These fields are package-private, so same-package code can read them directly. username and
     * action have only setters, TopFans_and_Contribution never sets action, and total_geted stays
     * the server's text.
     */
    String profile_pic, first_name, last_name, username, total_geted, action;

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotal_geted() {
        return total_geted;
    }

    public void setTotal_geted(String total_geted) {
        this.total_geted = total_geted;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
