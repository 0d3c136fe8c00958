// Stand-in for Firebase's com.google.firebase.firestore.CollectionReference: names a collection of
// the document store and reads all its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * document() joins any path without a check, unlike Firestore, which throws
 * IllegalArgumentException for a null, empty or invalid document path.
 */
public class CollectionReference {
    final FirebaseFirestore store;
    final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, path + "/" + documentPath);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> {
            JSONArray found = store.call("GET", path, null, false).optJSONArray("documents");
            List<DocumentSnapshot> docs = new ArrayList<>();
            for (int i = 0; found != null && i < found.length(); i++) {
                JSONObject doc = found.getJSONObject(i);
                docs.add(new DocumentSnapshot(document(doc.getString("id")), DocumentReference.toMap(doc.getJSONObject("fields"))));
            }
            return new QuerySnapshot(docs);
        });
    }
}
