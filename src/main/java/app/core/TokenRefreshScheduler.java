package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedules the refresh of the signed-in user's ID token: the delay (seconds, backed off after a
 * failure), when the next refresh is due, and the handler and runnable that do it.
 */
public final class TokenRefreshScheduler {
    public static final TaggedLogger log = new TaggedLogger("TokenRefresher");

    public long delaySeconds;
    public long nextRefreshMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable;

    public TokenRefreshScheduler(Runnable runnable) {
        this.runnable = runnable;
    }
}
