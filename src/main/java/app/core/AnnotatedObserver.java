package app.core;

/**
 * An observer whose methods carry androidx.lifecycle.OnLifecycleEvent annotations.
 */
public interface AnnotatedObserver {
}
