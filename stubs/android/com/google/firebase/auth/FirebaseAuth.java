// Stand-in (stubs/): Firebase Authentication; the signed-in user is the app's own account (prefs "pref_name", key "u_id").
package com.google.firebase.auth;

import android.content.Context;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** null while the app has no account stored. */
    public FirebaseUser getCurrentUser() {
        String uid = application().getSharedPreferences("pref_name", Context.MODE_PRIVATE).getString("u_id", null);
        return uid == null ? null : new FirebaseUser();
    }

    /** The running application (Firebase finds it through its own content provider). */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
