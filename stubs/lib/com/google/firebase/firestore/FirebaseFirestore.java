// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is
// not served here): the client of the document store at BuildConfig.SUPABASE_URL (stubs/server's
// DocStore, through com.google.firebase.StandInService), so that every install signed in to one
// account shares its documents. Requests carry the signed-in user's access token (FirebaseAuth
// stand-in); they run at once and hand back completed Tasks. Only the members the app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** One request to the document store under /docs/v1/; null for a missing document when [missingOk]. */
    JSONObject call(String method, String path, JSONObject body, boolean missingOk) throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return StandInService.call(method, "/docs/v1/" + path, body, user == null ? null : user.accessToken(), missingOk);
    }

    static <T> Task<T> run(Callable<T> request) {
        try {
            return Tasks.forResult(request.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
