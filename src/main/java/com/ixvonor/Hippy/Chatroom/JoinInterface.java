package com.ixvonor.Hippy.Chatroom;

/**
 * Callback to join the group with the given id.
 */
public interface JoinInterface {
    void joingroup(String position);

}
