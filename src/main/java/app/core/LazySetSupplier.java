/*
 * Lazily builds a set by calling get on each pending supplier the first time get runs, then
 * returns read-only views of that set. Double-checked locking on the volatile value field makes
 * the drain run once; duplicate results from suppliers collapse into one element.
 */
package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetSupplier implements LazySupplier {
    public volatile Set pending;
    public volatile Set value;

    /**
     * Requires pending to be non-null; it clears pending at the end and publishes the set through
     * value last.
     */
    public final synchronized void drainPending() {
        // Reuses a set already stored in value, otherwise starts a concurrent-map-backed set.
        Set set = this.value != null ? this.value : Collections.newSetFromMap(new ConcurrentHashMap());
        Iterator it = this.pending.iterator();
        while (it.hasNext()) {
            set.add(((LazySupplier) it.next()).get());
        }
        this.pending = null;
        this.value = set;
    }

    @Override // app.core.LazySupplier
    public final Object get() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    drainPending();
                }
            }
        }
        return Collections.unmodifiableSet(this.value);
    }
}
