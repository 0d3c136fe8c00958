package app.core;

import java.util.concurrent.ScheduledFuture;

/**
 * A scheduled task that J() cancels.
 */
public final class o00 {
    public final ScheduledFuture future;

    public o00(ScheduledFuture future) {
        this.future = future;
    }

    public final void J() {
        this.future.cancel(false);
    }
}
