/*
 * Static fields shared across the app: the previously used ExoPlayer and a visibility flag.
 */
package com.ixvonor.Hippy.Home;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerStopPlayer {
    public static SimpleExoPlayer privious_player;
    public static boolean is_visible_to_user=false;
}
