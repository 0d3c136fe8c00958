/*
 * Passes an event to observer.B while state holds the lower of the current state and the event's
 * target state, as ordered by compareTo, then sets state to the target. state must be set before
 * the first dispatch, or the null check fails.
 */
package app.core;

import app.core.DO;
import app.core.EO;
import app.core.LO;
import app.core.OO;
import kotlin.jvm.internal.Intrinsics;

public final class StateTracker {
    public EO state;
    public LO observer;

    public final void dispatch(OO owner, DO event) {
        EO newState = event.a();
        EO current = this.state;
        Intrinsics.checkNotNullParameter(current, "state1");
        this.state = newState.compareTo(current) < 0 ? newState : current;
        this.observer.B(owner, event);
        this.state = newState;
    }
}
