// Stand-in (stubs/): Firebase Authentication user, the account the app stored.
package com.google.firebase.auth;

public class FirebaseUser {
}
