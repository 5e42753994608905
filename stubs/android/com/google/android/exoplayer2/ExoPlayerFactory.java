// Stand-in (stubs/): the old ExoPlayerFactory (gone from ExoPlayer 2.14.2), handing on to SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
