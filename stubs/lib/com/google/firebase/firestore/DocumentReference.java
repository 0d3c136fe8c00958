// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference: one document of the
// document store; reads, replaces, merges and deletes it there.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * set() accepts only a Map and fails with ClassCastException for any other data, unlike Firestore,
 * which also maps plain Java objects; get() always asks the store and never falls back to a cache.
 */
public class DocumentReference {
    final FirebaseFirestore store;
    final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(store, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.run(() -> {
            JSONObject fields = store.call("GET", path, null, true);
            return new DocumentSnapshot(this, fields == null ? null : toMap(fields));
        });
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return FirebaseFirestore.run(() -> {
            store.call(options != null && options.merge ? "PATCH" : "PUT", path, new JSONObject((Map<?, ?>) data), false);
            return null;
        });
    }

    public Task<Void> delete() {
        return FirebaseFirestore.run(() -> {
            store.call("DELETE", path, null, false);
            return null;
        });
    }

    static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.opt(i)));
            return list;
        }
        // Firestore hands whole numbers back as Long.
        if (value instanceof Integer) return ((Integer) value).longValue();
        return value;
    }
}
