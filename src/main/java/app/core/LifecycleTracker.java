/*
 * Drives a lifecycle by hand. handleLifecycleEvent sets the state to the event's target state and
 * then reports the event, together with the owner, to each registered observer.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

/**
 * A lifecycle driven from outside: each event moves the state and is passed to every observer.
 */
public class LifecycleTracker extends LifecycleOwner {
    public final LifecycleSource owner;
    public final ArrayList observers = new ArrayList();

    public LifecycleTracker(LifecycleSource owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(TaskCallback observer) {
        // Duplicates are ignored, so an observer added twice still hears each event once.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    @Override
    public void removeObserver(TaskCallback observer) {
        this.observers.remove(observer);
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        this.state = event.getTargetState();
        // The loop runs over a copy, so observers can add or remove observers during a callback.
        for (Object observer : new ArrayList(this.observers)) {
            ((TaskCallback) observer).onResult(this.owner, event);
        }
    }
}
