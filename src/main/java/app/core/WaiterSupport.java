/*
 * Holds one shared static updater through which callers can atomically get, set or compare-and-set
 * Waiter.thread.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Loading this class fails unless Waiter declares a volatile field named thread of type Thread.
 */
public final class WaiterSupport {
    /**
     * Writes Waiter.thread with volatile semantics.
     */
    public static final AtomicReferenceFieldUpdater THREAD = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread");
}
