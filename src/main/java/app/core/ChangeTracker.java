package app.core;

/**
 * Runs its pending work when dispatch is called.
 */
public interface ChangeTracker {
    void dispatch();
}
