/*
 * Declares one no-argument callback, openSingleVideo, for an implementer to handle.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

public interface FragCall {
    void openSingleVideo();
}
