/*
 * Tracks one observer's active flag and the version it last saw, for its owning ObserverRegistry,
 * and keeps the owner's activeCount in step.
 */
package app.core;

/**
 * An observer with its active flag and the version it has last seen.
 */
public abstract class ObserverWrapper {
    public final ObserverRegistry owner;
    public final LifecycleObserver observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverWrapper(ObserverRegistry owner, LifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    public abstract boolean shouldBeActive();

    public boolean isAttachedTo(LifecycleSource source) {
        return false;
    }

    public void detachObserver() {
    }

    /**
     * A call with the current state changes nothing. Turning active adds one to activeCount and
     * tries delivery at once; turning inactive subtracts one.
     */
    public void activeStateChanged(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        this.owner.activeCount += newActive ? 1 : -1;
        if (newActive) {
            this.owner.considerNotify(this);
        }
    }
}
