// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is
// not served here): keeps the documents for real, on disk under the app's files dir, one JSON file
// a document at firestore/<collection>/<doc>[/<collection>/<doc>...].json. Writes and reads finish
// at once and hand back completed Tasks. Only the members the app calls.
package com.google.firebase.firestore;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final File root;

    private FirebaseFirestore(File root) {
        this.root = root;
    }

    public static synchronized FirebaseFirestore getInstance() {
        File root = new File(ActivityThread.currentApplication().getFilesDir(), "firestore");
        // One a data folder: a new application (each test's) gets its own documents.
        if (instance == null || !instance.root.equals(root)) {
            instance = new FirebaseFirestore(root);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }
}
