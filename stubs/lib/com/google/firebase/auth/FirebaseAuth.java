// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuth (firebase-auth is not served
// here): the client of the account service at BuildConfig.SUPABASE_URL (stubs/server's AuthService,
// through com.google.firebase.StandInService). It signs up, signs in and out and asks for password
// resets there; the signed-in session (uid, e-mail, access token, verified flag) is kept in
// firebase-auth-session.json in the app's files dir. b, c and d are the listener lists that the
// library's own AuthListenerTask walks; j() is the library's name for signOut(); r is the ID-token
// refresher, always null here. Only the members the app calls.
package com.google.firebase.auth;

import android.app.ActivityThread;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInService;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public final List<Object> b = new ArrayList<>();
    public final List<Object> c = new ArrayList<>();
    public final List<Object> d = new ArrayList<>();
    public app.core.AuthTokenRefresher r;

    private final File file;
    private FirebaseUser currentUser;

    private FirebaseAuth(File file) {
        this.file = file;
        try {
            if (file.isFile()) currentUser = new FirebaseUser(this, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception ignored) {
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        File file = new File(ActivityThread.currentApplication().getFilesDir(), "firebase-auth-session.json");
        // One a data folder: a new application (each test's) has its own session.
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseAuth(file);
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        try {
            call("POST", "/auth/v1/signup", credentials(email, password), null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try {
            JSONObject session = call("POST", "/auth/v1/token?grant_type=password", credentials(email, password), null);
            FirebaseUser user = new FirebaseUser(this, session.getJSONObject("user").put("access_token", session.getString("access_token")));
            currentUser = user;
            save();
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        try {
            call("POST", "/auth/v1/recover", new JSONObject().put("email", email.trim()), null);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized void signOut() {
        currentUser = null;
        save();
    }

    public void j() {
        signOut();
    }

    synchronized void save() {
        try {
            if (currentUser == null) {
                file.delete();
                return;
            }
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), currentUser.session.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    private static JSONObject credentials(String email, String password) throws Exception {
        return new JSONObject().put("email", email.trim()).put("password", password);
    }

    /** A request to the account service; its refusal becomes Firebase's exception ("ERROR_" + the service's code). */
    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        try {
            return StandInService.call(method, path, body, token, false);
        } catch (StandInService.Failure f) {
            throw new FirebaseAuthException("ERROR_" + f.code.toUpperCase(java.util.Locale.ROOT), f.getMessage());
        } catch (java.io.IOException e) {
            throw new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED", "A network error (such as timeout, interrupted connection or unreachable host) has occurred.");
        }
    }
}
