// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference: one document of the
// on-disk store (a JSON file); reads, replaces, merges and deletes it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        synchronized (FirebaseFirestore.class) {
            return Tasks.forResult(new DocumentSnapshot(this, read()));
        }
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        try {
            write((Map<?, ?>) data, options != null && options.merge);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        synchronized (FirebaseFirestore.class) {
            file().delete();
        }
        return Tasks.forResult(null);
    }

    File file() {
        return new File(store.root, path + ".json");
    }

    Map<String, Object> read() {
        File f = file();
        if (!f.isFile()) return null;
        try {
            return toMap(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    void write(Map<?, ?> data, boolean merge) throws IOException {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> doc = new LinkedHashMap<>();
            Map<String, Object> old = merge ? read() : null;
            if (old != null) doc.putAll(old);
            for (Map.Entry<?, ?> e : data.entrySet()) doc.put(String.valueOf(e.getKey()), e.getValue());
            File f = file();
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new JSONObject(doc).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> toMap(JSONObject json) {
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
