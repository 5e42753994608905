// Stand-in (stubs/): Firebase Storage; files are kept under the app's files dir ("firebase-storage/") and served as file:// URLs.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Where the kept copies live. */
    static File folder() {
        return new File(context().getFilesDir(), "firebase-storage");
    }

    /** The running application (Firebase finds it through its own content provider). */
    static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
