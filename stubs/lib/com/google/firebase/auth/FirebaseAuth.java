// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuth (firebase-auth is not served
// here): a plain local sign-in service. It signs up, signs in and out, marks an e-mail address
// verified and accepts password resets, sending no mail. Its users (e-mail, uid, password hash,
// verified flag) and the signed-in uid are kept in firebase-auth-users.json in the app's files dir.
// b, c and d are the listener lists that the library's own AuthListenerTask walks; j() is the
// library's name for signOut(); r is the ID-token refresher, always null here because local
// tokens don't expire. Only the members the app calls.
package com.google.firebase.auth;

import android.app.ActivityThread;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public final List<Object> b = new ArrayList<>();
    public final List<Object> c = new ArrayList<>();
    public final List<Object> d = new ArrayList<>();
    public app.core.AuthTokenRefresher r;

    private final File file;
    private JSONObject users;
    private FirebaseUser currentUser;

    private FirebaseAuth(File file) {
        this.file = file;
        JSONObject saved = new JSONObject();
        try {
            if (file.isFile()) saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        users = saved.optJSONObject("users");
        if (users == null) users = new JSONObject();
        String current = saved.optString("current", "");
        if (users.has(current)) currentUser = new FirebaseUser(this, current);
    }

    public static synchronized FirebaseAuth getInstance() {
        File file = new File(ActivityThread.currentApplication().getFilesDir(), "firebase-auth-users.json");
        // One a data folder: a new application (each test's) gets its own accounts.
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseAuth(file);
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase();
        if (users.has(key)) return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        if (password == null || password.length() < 6) return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
        try {
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            users.put(key, new JSONObject().put("uid", uid).put("hash", hash(uid, password)).put("verified", false));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return signedIn(key);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase();
        JSONObject user = users.optJSONObject(key);
        if (user == null) return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        if (!user.optString("hash").equals(hash(user.optString("uid"), password))) return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        return signedIn(key);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        // No mail goes out: a known address is accepted, an unknown one fails as Firebase's does.
        if (!users.has(email.trim().toLowerCase())) return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
        save();
    }

    public void j() {
        signOut();
    }

    private Task<AuthResult> signedIn(String key) {
        FirebaseUser user = new FirebaseUser(this, key);
        currentUser = user;
        save();
        return Tasks.forResult(() -> user);
    }

    synchronized JSONObject record(String key) {
        return users.optJSONObject(key);
    }

    synchronized void remove(String key) {
        users.remove(key);
        if (currentUser != null && currentUser.key.equals(key)) currentUser = null;
        save();
    }

    synchronized void save() {
        try {
            JSONObject out = new JSONObject().put("users", users).put("current", currentUser == null ? "" : currentUser.key);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    private static String hash(String uid, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
