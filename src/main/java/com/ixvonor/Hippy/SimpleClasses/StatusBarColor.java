/*
 * Sets an activity's status bar colour from a colour resource id, resolved through ContextCompat.
 */
package com.ixvonor.Hippy.SimpleClasses;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class StatusBarColor {

    Activity activity;

    public StatusBarColor(Activity activity) {
        this.activity = activity;
    }

    public void changeStatusbarColor(int color) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
    }
}
