package app.core;

import android.os.Handler;

/**
 * The handler that runs a pending token refresh, and the refresh runnable posted on it.
 */
public final class RefreshScheduler {
    public final Handler handler;
    public final Runnable refreshRunnable;

    public RefreshScheduler(Handler handler, Runnable refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}
