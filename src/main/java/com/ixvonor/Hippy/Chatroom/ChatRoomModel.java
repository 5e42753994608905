/*
 * Holds one chat room's fields as plain strings with a getter and a setter for each, so Firebase
 * can map a room node to and from this object.
 */
package com.ixvonor.Hippy.Chatroom;

/**
 * Firebase ChatRoom/<room_id>: one voice chat room. Property names are the database keys.
 */
public class ChatRoomModel {
    /**
     * Firebase takes property names from the accessors, so getRoom_id maps to room_id; the
     * implicit no-argument constructor lets it create instances.
     */
    private String room_id, user_id, name, imageURL, image_name, room_lock, topic, desc;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getRoom_lock() {
        return room_lock;
    }

    public void setRoom_lock(String room_lock) {
        this.room_lock = room_lock;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
