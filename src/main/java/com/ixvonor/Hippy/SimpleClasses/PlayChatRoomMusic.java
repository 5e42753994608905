package com.ixvonor.Hippy.SimpleClasses;

/**
 * Type of an unused field of the chat room; the room plays its music with ExoPlayer.
 */
public class PlayChatRoomMusic {
}
