package app.core;

/**
 * Marks an object that follows a bound service's lifecycle.
 */
public interface ServiceLifecycle {
}
