// Stand-in (stubs/): Firebase Realtime Database exception (thrown when a value can't be mapped, as Firebase does).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
