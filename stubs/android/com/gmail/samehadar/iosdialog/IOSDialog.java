// Stand-in (stubs/): replacement for the IOSDialog library: a dark rounded box with a spinner, made by its Builder.
package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Builds a dialog whose content is a translucent dark rounded frame holding an indeterminate
 * spinner, mirrored horizontally when not clockwise, on a transparent window background.
 */
public class IOSDialog extends Dialog {

    private IOSDialog(Context context, boolean cancelable, boolean clockwise) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.argb(200, 30, 30, 30));
        box.setCornerRadius(12 * dp);
        FrameLayout content = new FrameLayout(context);
        content.setBackground(box);
        int pad = (int) (24 * dp);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        if (!clockwise) spinner.setScaleX(-1);
        content.addView(spinner);
        setContentView(content);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
    }

    public static class Builder {

        private final Context context;
        private boolean cancelable = true;
        private boolean clockwise = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSpinnerClockwise(boolean clockwise) {
            this.clockwise = clockwise;
            return this;
        }

        /** Places the message text; this app sets no message, so there is nothing to place. */
        public Builder setMessageContentGravity(int gravity) {
            return this;
        }

        public IOSDialog build() {
            return new IOSDialog(context, cancelable, clockwise);
        }
    }
}
