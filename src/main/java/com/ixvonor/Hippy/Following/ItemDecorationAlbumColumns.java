/*
 * Adds spacing between the cells of a RecyclerView grid with a fixed column count, so that all
 * columns come out equally wide and only inner edges get gaps. Offsets are worked out per item
 * from its adapter position. The first row gets no top gap, and no item gets a bottom offset.
 */
package com.ixvonor.Hippy.Following;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration  {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    /**
     * Carries over from the previous item whether a row just started, so the second column is
     * handled differently. This holds only while items are offset in adapter order.
     */
    private boolean mNeedLeftSpacing = false;

    public ItemDecorationAlbumColumns(int gridSpacingPx, int gridSize) {
        this.mSizeGridSpacingPx = gridSpacingPx;
        this.mGridSize = gridSize;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // space each cell must give up so that all columns end up the same width
        int frameWidth = (int) ((parent.getWidth() - (float)mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        // Example: width 1080, spacing 30 and 3 columns give frameWidth 340 and padding 20.
        // Positions 0, 1 and 2 then get left/right offsets of 0/20, 10/10 and 20/0, which trims 20
        // from each cell and leaves 30 px gaps.
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (itemPosition < mGridSize) {
            rect.top = 0;
        } else {
            rect.top = mSizeGridSpacingPx;
        }

        if (itemPosition % mGridSize == 0) {
            rect.left = 0;
            rect.right =padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            rect.right = 0;
            rect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                rect.right = mSizeGridSpacingPx - padding;
            } else {
                rect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx / 2;
            rect.right = mSizeGridSpacingPx - padding;
        } else {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx / 2;
            rect.right = mSizeGridSpacingPx / 2;
        }
        rect.bottom = 0;
    }
}
