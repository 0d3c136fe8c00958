package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The emoji support: its span factory (serializer) and glyph checker (options), its load state (0
 * loading, 1 loaded, 2 failed) and the init callbacks waiting for it, told on the main thread.
 */
public final class SessionHolder {
    public final Object lock = new ReentrantReadWriteLock();
    public final List<InitCallback> callbacks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RGSerializer serializer;
    public final Options options;
    public volatile int loadState;

    public SessionHolder(RGSerializer serializer, Options options) {
        this.serializer = serializer;
        this.options = options;
    }

    /** The load failed: state 2, and every waiting callback is told (then forgotten). */
    public final void reportError(Throwable error) {
        ArrayList<InitCallback> waiting = new ArrayList<>();
        ((ReentrantReadWriteLock) this.lock).writeLock().lock();
        try {
            this.loadState = 2;
            waiting.addAll(this.callbacks);
            this.callbacks.clear();
        } finally {
            ((ReentrantReadWriteLock) this.lock).writeLock().unlock();
        }
        this.handler.post(new ListenerNotifier(waiting, this.loadState, error));
    }

    /** Told when the emoji support has loaded, or failed to. */
    public interface InitCallback {
        void onInitialized();

        void onFailed(Throwable error);
    }
}
