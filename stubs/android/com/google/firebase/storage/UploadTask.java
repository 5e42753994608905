// Stand-in (stubs/): Firebase Storage upload; the copy is made at once, so the task is already complete when returned.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
