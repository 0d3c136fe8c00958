package app.core;

import androidx.lifecycle.Lifecycle;
import java.util.ArrayList;

/**
 * A lifecycle that observers can watch (androidx.lifecycle's LifecycleRegistry): d is its state,
 * a adds an observer and brings it up to d with the events it missed, f removes one, and
 * e moves the lifecycle by one event and hands that event to every observer.
 */
public class QO {
    public EO d = EO.INITIALIZED;
    public final OO c;
    private final ArrayList<StateTracker> observers = new ArrayList<>();

    public QO(OO owner) {
        this.c = owner;
    }

    public final void a(NO observer) {
        StateTracker tracker = new StateTracker();
        tracker.observer = (LO) observer;
        tracker.state = this.d == EO.DESTROYED ? EO.DESTROYED : EO.INITIALIZED;
        this.observers.add(tracker);
        while (tracker.state.compareTo(this.d) < 0 && this.observers.contains(tracker)) {
            Lifecycle.Event up = Lifecycle.Event.upFrom(Lifecycle.State.valueOf(tracker.state.name()));
            tracker.dispatch(this.c, DO.valueOf(up.name()));
        }
    }

    public final void f(NO observer) {
        for (int i = 0; i < this.observers.size(); i++) {
            if (this.observers.get(i).observer == observer) {
                this.observers.remove(i);
                return;
            }
        }
    }

    public final void e(DO event) {
        this.d = event.a();
        for (StateTracker tracker : new ArrayList<>(this.observers)) {
            if (this.observers.contains(tracker)) {
                tracker.dispatch(this.c, event);
            }
        }
    }
}
