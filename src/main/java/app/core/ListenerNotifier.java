package app.core;

import java.util.List;

/**
 * Tells listeners about a change. Kind 5: each constraint listener in the list takes the
 * tracker's new state and passes it on to its work tracker.
 */
public final class ListenerNotifier implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ListenerNotifier(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        ConstraintTracker tracker = (ConstraintTracker) this.target;
        for (Object item : (List) this.argument) {
            Sj listener = (Sj) item;
            listener.state = tracker.state;
            listener.notifyTracker(listener.tracker, listener.state);
        }
    }
}
