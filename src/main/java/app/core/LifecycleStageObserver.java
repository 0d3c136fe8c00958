/*
 * Declares one callback for each lifecycle stage, from create through destroy, and each callback
 * receives the source whose lifecycle moved.
 */
package app.core;

/**
 * One callback per lifecycle stage.
 */
public interface LifecycleStageObserver {
    void onCreate(LifecycleSource source);

    void onStart(LifecycleSource source);

    void onResume(LifecycleSource source);

    void onPause(LifecycleSource source);

    void onStop(LifecycleSource source);

    void onDestroy(LifecycleSource source);
}
