package app.core;

import androidx.lifecycle.Lifecycle;

public final class LifecycleBoundObserver extends ObserverWrapper implements TaskCallback {

    public final EventSource owner;
    public final ObserverRegistry registry;

    public LifecycleBoundObserver(ObserverRegistry registry, EventSource owner, LifecycleObserver observer) {
        super(registry, observer);
        this.registry = registry;
        this.owner = owner;
    }

    @Override
    public final void onResult(EventSource source, Lifecycle.Event event) {

        Lifecycle.State currentState = owner.getLifecycle().state;
        if (currentState == Lifecycle.State.DESTROYED) {
            registry.removeObserver(observer);
        } else {
            Lifecycle.State lastState = null;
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
    public final boolean isAttachedTo(EventSource source) {
        return owner == source;
    }

    @Override
    public final boolean shouldBeActive() {
        return owner.getLifecycle().state.compareTo(Lifecycle.State.STARTED) >= 0;
    }
}
