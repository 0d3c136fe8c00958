/*
 * Keeps one observed value and a set of listeners, both guarded by lock. Subclasses supply
 * readState, startTracking and stopTracking. setState records a changed value and passes a
 * snapshot of the listeners to a ListenerNotifier run through the task executor, and
 * removeListener calls stopTracking once the last listener leaves.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class ConstraintTracker {
    public static final String TAG = aR.g("ConstraintTracker");
    public Object state;
    public final Object lock;
    public final LinkedHashSet listeners;
    public final Context appContext;
    public final jW taskExecutor;

    public ConstraintTracker(final Context context, final jW taskExecutor) {
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public final void removeListener(final Sj listener) {
        synchronized (this.lock) {
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                this.stopTracking();
            }
        }
    }

    public final void setState(final Object state) {
        synchronized (this.lock) {
            final Object state2 = this.state;
            // Equal values are ignored: null to null, or two values that are equal by equals(),
            // changes nothing and notifies no one.
            if (state2 != state && (state2 == null || !state2.equals(state))) {
                this.state = state;
                // A copy is handed on, so listeners added or removed later cannot change the set
                // being notified.
                final ArrayList<Object> list = new ArrayList<Object>(this.listeners);
                ((rc0) this.taskExecutor.d).execute(new ListenerNotifier(5, this, list));
            }
        }
    }

    public abstract Object readState();

    public abstract void startTracking();

    public abstract void stopTracking();
}
