package app.core;

/**
 * Anything that has a lifecycle.
 */
public interface LifecycleSource {
    LifecycleOwner getLifecycle();
}
