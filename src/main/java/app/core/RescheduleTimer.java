package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * State of a timer that runs task on executor once runAtNanos has passed on stopwatch. enabled
 * says whether it is armed, and wakeUp holds the pending scheduler wake-up, if any.
 */
public final class RescheduleTimer {
    public final Runnable task;
    public final Executor executor;
    public final ScheduledExecutorService scheduler;
    public final Stopwatch stopwatch;
    public long runAtNanos;
    public boolean enabled;
    public ScheduledFuture wakeUp;

    public RescheduleTimer(Runnable task, Executor executor, ScheduledExecutorService scheduler, Stopwatch stopwatch) {
        this.task = task;
        this.executor = executor;
        this.scheduler = scheduler;
        this.stopwatch = stopwatch;
    }

    /**
     * Nanoseconds since it was made, from System.nanoTime.
     */
    public static final class Stopwatch {
        private final long start = System.nanoTime();

        public final long elapsedNanos() {
            return System.nanoTime() - this.start;
        }
    }
}
