// Stand-in for Firebase's com.google.firebase.auth.FirebaseUser: a user of the local FirebaseAuth
// stand-in. sendEmailVerification() sends no mail; it marks the address verified at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseUser {
    private final FirebaseAuth auth;
    final String key;

    FirebaseUser(FirebaseAuth auth, String key) {
        this.auth = auth;
        this.key = key;
    }

    public String getUid() {
        JSONObject r = auth.record(key);
        return r == null ? null : r.optString("uid");
    }

    public String getEmail() {
        return key;
    }

    public boolean isEmailVerified() {
        JSONObject r = auth.record(key);
        return r != null && r.optBoolean("verified");
    }

    public Task<Void> sendEmailVerification() {
        synchronized (auth) {
            JSONObject r = auth.record(key);
            if (r == null) return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            try {
                r.put("verified", true);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            auth.save();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        if (auth.record(key) == null) return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.remove(key);
        return Tasks.forResult(null);
    }
}
