package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps the last event it was resumed with. Nothing in it suspends, so resume returns at once.
 */
public class StateMachine {
    public StateMachineEvent lastEvent;

    /**
     * A null event leaves the last one in place.
     */
    public Object resume(StateMachine machine, StateMachineEvent event, Continuation continuation) {
        if (event != null) {
            this.lastEvent = event;
        }
        return Unit.INSTANCE;
    }
}
