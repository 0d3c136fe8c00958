// Stand-in for Firebase's com.google.firebase.firestore.DocumentSnapshot: the fields of a document
// as read from the document store (no data when it doesn't exist).
package com.google.firebase.firestore;

import java.util.Map;

/**
 * getString, getLong and getBoolean return null for a field of another type, unlike Firestore,
 * which throws a RuntimeException.
 */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public DocumentReference getReference() {
        return reference;
    }

    public String getString(String field) {
        Object v = data == null ? null : data.get(field);
        return v instanceof String ? (String) v : null;
    }

    public Long getLong(String field) {
        Object v = data == null ? null : data.get(field);
        return v instanceof Number ? ((Number) v).longValue() : null;
    }

    public Boolean getBoolean(String field) {
        Object v = data == null ? null : data.get(field);
        return v instanceof Boolean ? (Boolean) v : null;
    }
}
