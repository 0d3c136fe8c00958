package app.core;

/**
 * One callback per lifecycle stage.
 */
public interface LifecycleStageObserver {
    void onCreate(EventSource source);

    void onStart(EventSource source);

    void onResume(EventSource source);

    void onPause(EventSource source);

    void onStop(EventSource source);

    void onDestroy(EventSource source);
}
