/*
 * Holds one room chat line as strings for Firebase mapping. receiver and curr_chat_id have only
 * setters, and gift_url has only a getter.
 */
package com.ixvonor.Hippy.Chatroom;

/**
 * Firebase ChatRoomMessage/<room_id>/<key>: one chat line of a room (also the join and gift lines).
 */
public class GroupChatModel {
    /**
     * Firebase fills fields through setters when reading and reads them through getters when
     * writing, so each field's accessors decide which direction it maps.
     */
    private String sender, sender_name, receiver, image, curr_chat_id, message, gift_url;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCurr_chat_id(String curr_chat_id) {
        this.curr_chat_id = curr_chat_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGift_url() {
        return gift_url;
    }
}
