package app.core;

/**
 * Kept by a transport for its calls: refreshable is refreshed and lock released when a call
 * starts.
 */
public class ScopeRegistry {
    public final Object refreshable;
    public final Object lock;

    public ScopeRegistry(Object refreshable, Object lock) {
        this.refreshable = refreshable;
        this.lock = lock;
    }
}
