/*
 * ImageView that clips everything it draws to a rectangle with rounded corners.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornersImageView extends ImageView {
    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This override and setFrame only delegate to ImageView and change no behaviour.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt on each draw from the current width and height with a 15-pixel
        // corner radius. It is applied before the superclass draws, so the image and any padding
        // area are clipped alike.
        Path p = new Path();
        p.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), 15.0f, 15.0f,
                Path.Direction.CW);
        canvas.clipPath(p);
        super.onDraw(canvas);
    }
}
