package app.core;

import java.lang.ref.WeakReference;

/**
 * A background-state listener of an app instance; app holds its foreground callback weakly.
 */
public final class ListenerHolder {
    public final App app;

    public ListenerHolder(ForegroundCallback callback) {
        this.app = new App(callback);
    }

    public static final class App {
        public final WeakReference<ForegroundCallback> callbackRef;

        public App(ForegroundCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }
    }
}
