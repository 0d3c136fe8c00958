/*
 * Wraps an observer so that it is active only while its owner's lifecycle is at least STARTED. It
 * removes the observer from the registry once the owner reaches DESTROYED. onResult runs on each
 * lifecycle event, and detachObserver takes this wrapper off the owner's lifecycle.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

public final class LifecycleBoundObserver extends ObserverWrapper implements TaskCallback {

    public final LifecycleSource owner;
    public final ObserverRegistry registry;

    public LifecycleBoundObserver(ObserverRegistry registry, LifecycleSource owner, LifecycleObserver observer) {
        super(registry, observer);
        this.registry = registry;
        this.owner = owner;
    }

    @Override
    public final void onResult(LifecycleSource source, Lifecycle.Event event) {

        Lifecycle.State currentState = owner.getLifecycle().state;
        if (currentState == Lifecycle.State.DESTROYED) {
            registry.removeObserver(observer);
        } else {
            Lifecycle.State lastState = null;
            // The state is read again after each activeStateChanged call, and the loop repeats
            // until two reads agree, because the callback can move the lifecycle again.
            while (lastState != currentState) {
                activeStateChanged(shouldBeActive());
                lastState = currentState;
                currentState = owner.getLifecycle().state;
            }
        }
    }

    @Override
    public final void detachObserver() {
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public final boolean isAttachedTo(LifecycleSource source) {
        return owner == source;
    }

    @Override
    public final boolean shouldBeActive() {
        // True for STARTED and RESUMED, the only states at or after STARTED in the enum's order.
        return owner.getLifecycle().state.compareTo(Lifecycle.State.STARTED) >= 0;
    }
}
