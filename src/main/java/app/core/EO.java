package app.core;

/**
 * Lifecycle states, in the order of androidx.lifecycle.Lifecycle.State.
 */
public enum EO {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
