package app.core;

/**
 * A handle that is told once when its dispatcher closes.
 */
public class DispatcherHandle {
    public volatile boolean closed;

    public void onClosed() {
        this.closed = true;
    }

    public static void _access$onClosed(DispatcherHandle handle) {
        handle.onClosed();
    }
}
