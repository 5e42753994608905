/*
 * Layout manager whose smoothScrollToPosition ends with the target item aligned to the list's
 * start instead of just brought into view. Each call builds an inner scroller that takes its
 * direction from this manager, so orientation and reverseLayout are respected. Each chunk's scroll
 * time is capped at 300 ms.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller  extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // Defaults to a vertical, non-reversed list.
        super(context, VERTICAL, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call; startSmoothScroll stops any smooth scroll still running before
        // it starts this one.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which turns position, orientation and reverseLayout
            // into the sign of the scroll vector.
            return LinearLayoutManagerWithSmoothScroller.this
                    .computeScrollVectorForPosition(targetPosition);
        }


        @Override
        protected int calculateTimeForScrolling(int dx) {
            final int calculateTimeForScrolling = super.calculateTimeForScrolling(dx);
            // Caps the time for each distance, e.g. a base time of 450 ms becomes 300, while 120
            // ms stays 120.
            return Math.min(calculateTimeForScrolling, 300);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top edge with the list's top edge.
            return SNAP_TO_START;
        }
    }
}
