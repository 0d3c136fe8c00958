/*
 * Holds a value computed once, on first request, by an Initializer. A compare-and-set on field b
 * decides which computed value is published when threads race.
 */
package app.core;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.UNINITIALIZED_VALUE;

public final class SafeLazy implements ValueHolder, Serializable {

    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
    public volatile Initializer initializer;
    // holds the value; UPDATER finds this field by its name
    public volatile Object b;

    @Override
    public final Object getValue() {
        Object obj = this.b;
        UNINITIALIZED_VALUE uninitializedValue = UNINITIALIZED_VALUE.INSTANCE;
        // Fast path: anything other than the sentinel has already been published.
        if (obj != uninitializedValue) {
            return obj;
        }
        Initializer initializer = this.initializer;
        if (initializer != null) {
            // Several threads may run the initializer at once. Only the first successful
            // compare-and-set publishes its result, and the losers leave the loop and return the
            // winner's value from the final read.
            Object invoke = initializer.invoke();
            do {
                if (UPDATER.compareAndSet(this, uninitializedValue, invoke)) {
                    // Dropping the initializer after publishing lets it be collected. A thread
                    // that then finds it null falls through to read b.
                    this.initializer = null;
                    return invoke;
                }
            } while (UPDATER.get(this) == uninitializedValue);
        }
        return this.b;
    }

    public final String toString() {
        // Checks the sentinel first so that printing never triggers initialization.
        return this.b != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
