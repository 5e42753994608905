package com.ixvonor.Hippy.Chatroom;

/**
 * Callback to join the group on the seat at the given position.
 */
public interface JoinInterface {
    void joingroup(String position);

}
