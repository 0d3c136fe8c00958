package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A call whose real call is not there yet. Work queued meanwhile in pending runs, in order, in
 * runPending.
 */
public final class DelayedCall {
    public final CallContext context;
    public List pending = new ArrayList();

    public DelayedCall(CallContext context) {
        this.context = context;
    }

    public final void runPending() {
        List batch;
        synchronized (this) {
            batch = this.pending;
            this.pending = new ArrayList();
        }
        for (Object runnable : batch) {
            ((Runnable) runnable).run();
        }
    }
}
