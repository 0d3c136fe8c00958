// Stand-in for Firebase's com.google.firebase.firestore.CollectionReference: names a collection
// (a folder of the on-disk store) and reads all its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        List<DocumentSnapshot> docs = new ArrayList<>();
        synchronized (FirebaseFirestore.class) {
            String[] names = new File(store.root, path).list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (!name.endsWith(".json")) continue;
                    DocumentReference ref = document(name.substring(0, name.length() - 5));
                    docs.add(new DocumentSnapshot(ref, ref.read()));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }
}
