package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A measurement task run after a delay on the main looper; schedule replaces a pending run and
 * cancel drops it.
 */
public abstract class TimedTask implements Runnable {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public final TaskScheduler scheduler;

    public TimedTask(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final void schedule(long delayMillis) {
        cancel();
        HANDLER.postDelayed(this, delayMillis);
    }

    public final void cancel() {
        HANDLER.removeCallbacks(this);
    }
}
