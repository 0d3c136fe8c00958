/*
 * Runs one of three kinds of deferred work in its call context, chosen by the constructor used.
 * Kind 0 calls a listener's onReady, kind 1 runs a delayed call's pending work, and kind 2 drains
 * a TaskQueue. The drain swaps lists under the queue's lock and runs the tasks outside it, so
 * tasks can enqueue more work while a batch runs.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class DispatchTask3 extends ContextTask {

    /**
     * Selects the branch in runInContext: 0 for a triple, 1 for a DelayedCall, 2 for a TaskQueue.
     */
    public final int kind;
    public final Object payload;

    public DispatchTask3(DelayedCall call, CallContext context) {
        super(context, 2);
        this.kind = 1;
        this.payload = call;
    }

    public DispatchTask3(ObjectTriple triple) {
        super(((OutgoingCall) triple.third).context, 2);
        this.kind = 0;
        this.payload = triple;
    }

    public DispatchTask3(DelayedCall call, TaskQueue queue) {
        super(call.context, 2);
        this.kind = 2;
        this.payload = queue;
    }

    @Override
    public final void runInContext() {
        switch (this.kind) {
            case 0:
                ObjectTriple triple = (ObjectTriple) this.payload;
                TraceMarks.beginTask();
                TraceTag tag = ((OutgoingCall) triple.third).tag;
                TraceMarks.linkIn();
                // A non-null second is a failure status that is already recorded, and in that case
                // onReady is skipped.
                if (triple.second == null) {
                    try {
                        ((CallListener) triple.first).onReady();
                    } catch (Throwable th) {
                        // A throwing listener becomes a FAILED status, which is stored in the
                        // triple and used to cancel the call's stream.
                        CallStatus status = CallStatus.FAILED.withCause(th).withDescription("Failed to call onReady.");
                        triple.second = status;
                        ((OutgoingCall) triple.third).stream.cancel(status);
                    }
                }
                return;
            case 1:
                ((DelayedCall) this.payload).runPending();
                return;
            default:
                TaskQueue queue = (TaskQueue) this.payload;
                // Spare list that is swapped in as the next pending list, so the same two lists
                // are reused across rounds.
                List buffer = new ArrayList();
                while (true) {
                    synchronized (queue) {
                        // An empty queue ends the drain; pending becomes null and finished is set,
                        // both under the lock.
                        if (queue.pending.isEmpty()) {
                            queue.pending = null;
                            queue.finished = true;
                            return;
                        } else {
                            List batch = queue.pending;
                            queue.pending = buffer;
                            buffer = batch;
                        }
                    }
                    for (Runnable runnable : (List<Runnable>) buffer) {
                        runnable.run();
                    }
                    // Cleared so that it can be swapped back in as the empty pending list in the
                    // next round.
                    buffer.clear();
                }
        }
    }
}
