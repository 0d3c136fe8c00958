package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job's state holder (kotlinx.coroutines' JobSupport, as the copied code reaches it): the state
 * field and its updater.
 */
public class IM {
    public static final AtomicReferenceFieldUpdater a =
            AtomicReferenceFieldUpdater.newUpdater(IM.class, Object.class, "_state");

    private volatile Object _state;

    public IM(Object state) {
        this._state = state;
    }
}
