package app.core;

/**
 * Receives each new value of the data it observes.
 */
public interface LifecycleObserver {
    void onChanged(Object value);
}
