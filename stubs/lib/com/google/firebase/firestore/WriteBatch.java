// Stand-in for Firebase's com.google.firebase.firestore.WriteBatch: collects sets and deletes and
// sends them to the document store on commit(), in order; the first failure stops it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {
    private final List<java.util.function.Supplier<Task<Void>>> writes = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(() -> ref.set(data));
        return this;
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(() -> ref.set(data, options));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(ref::delete);
        return this;
    }

    public Task<Void> commit() {
        for (java.util.function.Supplier<Task<Void>> write : writes) {
            Task<Void> done = write.get();
            if (done.getException() != null) {
                writes.clear();
                return done;
            }
        }
        writes.clear();
        return Tasks.forResult(null);
    }
}
