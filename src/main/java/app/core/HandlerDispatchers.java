package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers for dispatchers (kotlinx.coroutines.android's Looper.asHandler).
 */
public final class HandlerDispatchers {
    private HandlerDispatchers() {
    }

    /** An asynchronous handler on looper: its messages skip the sync barriers, as the main dispatcher's do. */
    public static Handler of(Looper looper) {
        return Handler.createAsync(looper);
    }
}
