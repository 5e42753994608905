package com.ixvonor.Hippy.SegmentProgress;

/**
 * Interface that allows for communication between the progress bar and its parent.
 */
public interface ProgressBarListener {
    /**
     * Single callback through which the progress bar passes a long time value upward.
     */
    void TimeinMill(long time);
}
