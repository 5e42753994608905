/*
 * Holds one seat of a room as strings for Firebase mapping.
 */
package com.ixvonor.Hippy.Chatroom;

/**
 * Firebase ChatRoomMember/<room_id>/<key>: one seat of a room. user_id "0" means a free seat.
 */
public class GroupRoomModel {
    /**
     * online and type have only setters, and lock and admin have only getters; the other fields
     * have both. Each property name follows its accessor, so getF_name maps to f_name.
     */
    private String user_id, f_name, l_name, image, online, status, position, lock, admin, type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLock() {
        return lock;
    }

    public String getAdmin() {
        return admin;
    }

    public void setType(String type) {
        this.type = type;
    }
}
