package app.core;

/**
 * Anything that has a lifecycle.
 */
public interface EventSource {
    LifecycleOwner getLifecycle();
}
