// Stand-in for Google Play services' com.google.android.gms.tasks.CancellationToken: tells whether
// cancellation was asked and runs the callbacks registered for it.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationToken {
    private final List<Runnable> callbacks = new ArrayList<>();
    private boolean requested;

    CancellationToken() {
    }

    public synchronized boolean isCancellationRequested() {
        return requested;
    }

    /**
     * The callback runs on the calling thread, at once if cancellation was already asked, unlike
     * Play services, which delivers it on the main thread.
     */
    public CancellationToken onCanceledRequested(Runnable callback) {
        boolean now;
        synchronized (this) {
            now = requested;
            if (!now) callbacks.add(callback);
        }
        if (now) callback.run();
        return this;
    }

    void cancel() {
        List<Runnable> run;
        synchronized (this) {
            if (requested) return;
            requested = true;
            run = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Runnable r : run) r.run();
    }
}
