package app.core;

/**
 * Holder of the player's wake lock; the lock is taken and released under this object's monitor.
 */
public class LiveData {
    public Object wakeLock;
}
