package app.core;

/**
 * A lock released with unlock.
 */
public interface ScopeLock {
    void unlock();
}
