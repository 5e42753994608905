// Stand-in (stubs/): Firebase Storage reference; putFile keeps a copy of the file, getDownloadUrl gives its file:// Uri.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) throw new IllegalArgumentException("childName cannot be null or empty");
        String p = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(p);
    }

    /**
     * Copies the whole file on the calling thread before returning, so the task is already
     * finished; Firebase returns a task that uploads in the background.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        File file = file();
        try (InputStream in = FirebaseStorage.context().getContentResolver().openInputStream(uri)) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            task.source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            task.source.setException(e);
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }
}
