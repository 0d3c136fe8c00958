package app.core;

import androidx.lifecycle.Lifecycle;

/**
 * Lifecycle events, in the order of androidx.lifecycle.Lifecycle.Event.
 */
public enum DO {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    /**
     * The state the lifecycle is in right after this event. ON_ANY has none and throws.
     */
    public final EO a() {
        Lifecycle.State target = Lifecycle.Event.valueOf(name()).getTargetState();
        return EO.valueOf(target.name());
    }
}
