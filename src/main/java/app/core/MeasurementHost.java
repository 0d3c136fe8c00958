/*
 * Holds the measurement engine's shared pieces, all created with the host: a logger, a plain
 * Object clock, the persistent store, the per-session store and a switch that starts enabled.
 */
package app.core;

/**
 * The measurement engine's host: its logger, clock and store.
 */
public final class MeasurementHost implements TaskScheduler {
    public final MeasurementLogger logger = new MeasurementLogger();
    public final Object clock = new Object();
    private final MeasurementStore store = new MeasurementStore();
    private final SessionStore sessionStore = new SessionStore();
    /**
     * Volatile so that a change made on one thread is seen by readers on other threads without
     * locking.
     */
    public volatile boolean enabled = true;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final SessionStore sessionStore() {
        return this.sessionStore;
    }

    public final MeasurementStore getStore() {
        return this.store;
    }

    /**
     * Callers run this static check before using a logger; a null logger means the component was
     * not created yet.
     */
    public static void ensureInitialized(MeasurementLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Per-session measurement values; reset when a session expires. */
    public static final class SessionStore {
        public final java.util.Map<String, Object> values = new java.util.HashMap<>();

        /**
         * Synchronized so that a reset cannot overlap other code that locks on the same store.
         */
        public final synchronized void reset() {
            this.values.clear();
        }
    }
}
