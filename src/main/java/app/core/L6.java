package app.core;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Listener handed the FirebaseAuth instance when its ID token changes.
 */
public interface L6 {
    void a(FirebaseAuth auth);
}
