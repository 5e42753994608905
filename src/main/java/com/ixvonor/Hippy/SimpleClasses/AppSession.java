package com.ixvonor.Hippy.SimpleClasses;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the path of the latest captured image in the app's preferences file.
 */
public class AppSession {

    SharedPreferences sharedPreferences;

    public AppSession(Context context) {
        sharedPreferences = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
    }

    public void setImagePath(String imagePath) {
        sharedPreferences.edit().putString("image_path", imagePath).commit();
    }
}
