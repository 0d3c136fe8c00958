package app.core;

/**
 * Told when the app comes to the foreground.
 */
public interface ForegroundCallback {
    void onForeground();
}
