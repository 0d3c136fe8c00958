package app.core;

import java.util.List;

/**
 * Tells listeners about a change. Kind 5: each constraint listener in the list takes the
 * tracker's new state and passes it on to its work tracker. Kind 1: each emoji init callback in
 * the list is told the load state (1 initialized, otherwise failed with the error).
 */
public final class ListenerNotifier implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int loadState;

    public ListenerNotifier(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.loadState = 0;
    }

    public ListenerNotifier(List callbacks, int loadState, Throwable error) {
        this.kind = 1;
        this.target = callbacks;
        this.argument = error;
        this.loadState = loadState;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            for (Object item : (List) this.target) {
                SessionHolder.InitCallback callback = (SessionHolder.InitCallback) item;
                if (this.loadState == 1) {
                    callback.onInitialized();
                } else {
                    callback.onFailed((Throwable) this.argument);
                }
            }
            return;
        }
        ConstraintTracker tracker = (ConstraintTracker) this.target;
        for (Object item : (List) this.argument) {
            Sj listener = (Sj) item;
            listener.state = tracker.state;
            listener.notifyTracker(listener.tracker, listener.state);
        }
    }
}
