/*
 * Holds observers mapped to their wrappers, with the current value and its version. Wrappers call
 * considerNotify when they turn active.
 */
package app.core;

import java.util.HashMap;

/**
 * Observable data: observers are kept with their wrappers and get the value while active.
 */
public class ObserverRegistry {
    public final HashMap observers = new HashMap();
    public Object value;
    public int version = -1;
    public int activeCount;

    /**
     * Unknown observers are ignored. A removed one is detached and set inactive, which lowers
     * activeCount.
     */
    public void removeObserver(LifecycleObserver observer) {
        ObserverWrapper removed = (ObserverWrapper) this.observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detachObserver();
        removed.activeStateChanged(false);
    }

    /**
     * Sends nothing until a value exists (version starts at -1). A wrapper at lastVersion 2 with
     * version 3 gets the value once, and then records 3.
     */
    public void considerNotify(ObserverWrapper wrapper) {
        if (!wrapper.active || this.version < 0) {
            return;
        }
        if (!wrapper.shouldBeActive()) {
            wrapper.activeStateChanged(false);
            return;
        }
        if (wrapper.lastVersion >= this.version) {
            return;
        }
        wrapper.lastVersion = this.version;
        wrapper.observer.onChanged(this.value);
    }
}
