/*
 * Plain data holder for one user in a list: each field is set through its setter after the data is
 * read, then read back through its getter when a row is drawn. The one shared rule is that a field
 * stays null, or 0 for the follow flag, until something sets it.
 */
package com.ixvonor.Hippy.Discover;

/**
 * A user row of the search and nearby lists (DiscoverSearchedAdapter).
 */
public class ModelUser {
    private String id;
    private String user_id;
    private String name;
    private String image;
    private String vip_status;
    private String team_name;
    private String cover_pic;
    private String official;
    /**
     * The only int field, so an unset follow status reads as 0 rather than null like the String
     * fields.
     */
    private int follow_status;
    private String type;
    private String like_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVip_status() {
        return vip_status;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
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

    /**
     * Returns whatever number was last stored, or 0 if setFollow_status was never called.
     */
    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLike_count() {
        return like_count;
    }
}
