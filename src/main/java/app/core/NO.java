package app.core;

/**
 * Marker supertype of the lifecycle observers.
 */
public interface NO {
}
