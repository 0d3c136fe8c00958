// Stand-in for Firebase's com.google.firebase.auth.FirebaseUser: the signed-in user of the
// FirebaseAuth stand-in, as the account service last described it (id, e-mail, confirmed, access
// token). sendEmailVerification() asks the service to send the confirmation mail again; the address
// counts as verified once its link was opened and reload() fetched the user anew.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseUser {
    private final FirebaseAuth auth;
    JSONObject session;

    FirebaseUser(FirebaseAuth auth, JSONObject session) {
        this.auth = auth;
        this.session = session;
    }

    public String getUid() {
        return session.optString("id");
    }

    public String getEmail() {
        return session.optString("email");
    }

    public boolean isEmailVerified() {
        return !session.isNull("email_confirmed_at") && !session.optString("email_confirmed_at").isEmpty();
    }

    /** The service's access token, which the Firestore stand-in sends along (not a Firebase member). */
    public String accessToken() {
        return session.optString("access_token");
    }

    public Task<Void> sendEmailVerification() {
        try {
            FirebaseAuth.call("POST", "/auth/v1/resend", new JSONObject().put("type", "signup").put("email", getEmail()), null);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> reload() {
        try {
            JSONObject user = FirebaseAuth.call("GET", "/auth/v1/user", null, accessToken());
            synchronized (auth) {
                session = user.put("access_token", accessToken());
                auth.save();
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        try {
            FirebaseAuth.call("DELETE", "/auth/v1/user", null, accessToken());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        auth.signOut();
        return Tasks.forResult(null);
    }
}
