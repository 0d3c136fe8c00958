package app.core;

import androidx.lifecycle.Lifecycle;

/**
 * A lifecycle: its current state and the observers that follow it.
 */
public abstract class LifecycleOwner implements ObservableLifecycle {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;

    @Override
    public abstract void addObserver(TaskCallback observer);

    public abstract void removeObserver(TaskCallback observer);
}
