// Stand-in for Firebase's com.google.firebase.firestore.QuerySnapshot: the documents of a
// collection as read from the document store.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
