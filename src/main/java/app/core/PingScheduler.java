/*
 * Drives a keep-alive cycle through an integer state, from 1 to 5, and schedules pingRunnable on
 * the given executor. onBecomeIdle moves state 1 to 2 and schedules the ping for pingDelayNanos
 * minus stopwatch.a(); it moves state 5 to 4 without scheduling. onDataActivity restarts the
 * stopwatch and moves state 2 to 3. In state 4 or 5 it cancels any pending disconnect, then moves
 * 5 back to 1, or moves 4 to 2 and schedules a ping after the full delay. All three entry points
 * are synchronized on the instance, which guards state and both futures.
 */
package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.core.EU;
import app.core.NN;
import app.core.SQ;
import app.core.KeepAlivePinger;
import app.core.rl0;

public final class PingScheduler {
    public static final long SHUTDOWN_DELAY_NANOS = TimeUnit.SECONDS.toNanos(10L);
    public final ScheduledExecutorService scheduler;
    public final long pingDelayNanos;
    public final long pingTimeoutNanos;
    public final rl0 stopwatch;
    /**
     * Starts at 1. The transitions below use only the values 1 to 5.
     */
    public int state;
    /**
     * Assigned whenever a ping is scheduled. Before rescheduling from state 4, onDataActivity
     * expects it to be null.
     */
    public ScheduledFuture pingFuture;
    public final SQ pingRunnable;
    public final SQ shutdownRunnable;
    /**
     * Cancelled without interruption when data activity arrives in state 4 or 5.
     */
    public ScheduledFuture disconnectFuture;
    public final KeepAlivePinger transport;

    static {
        TimeUnit.MILLISECONDS.toNanos(10L);
    }

    public PingScheduler(KeepAlivePinger transport, ScheduledExecutorService scheduler, long pingDelayNanos, long pingTimeoutNanos) {
        rl0 stopwatch = new rl0();
        this.state = 1;
        this.shutdownRunnable = new SQ(new NN(this, 0));
        this.pingRunnable = new SQ(new NN(this, 1));
        this.transport = transport;
        EU.p(scheduler, "scheduler");
        this.scheduler = scheduler;
        this.stopwatch = stopwatch;
        this.pingDelayNanos = pingDelayNanos;
        this.pingTimeoutNanos = pingTimeoutNanos;
        this.stopwatch.b = false;
        // Runs the same b = false then b() sequence that onDataActivity repeats on every call.
        // onBecomeIdle reads the stopwatch back through a().
        this.stopwatch.b();
    }

    public final synchronized void onDataActivity() {
        rl0 stopwatch = this.stopwatch;
        boolean ok = false;
        stopwatch.b = false;
        stopwatch.b();
        int state = this.state;
        if (state == 2) {
            // Moving from 2 to 3 leaves any scheduled pingFuture in place; it is not cancelled
            // here.
            this.state = 3;
        } else if (state == 4 || state == 5) {
            Future disconnectFuture = this.disconnectFuture;
            if (disconnectFuture != null) {
                // cancel(false) does not interrupt a disconnect task that has already started
                // running.
                disconnectFuture.cancel(false);
            }
            // From state 5 the cycle returns to 1 with no ping scheduled. From state 4 it
            // continues to 2 and reschedules.
            if (this.state == 5) {
                this.state = 1;
                return;
            }
            this.state = 2;
            EU.w("There should be no outstanding pingFuture", pingFuture == null ? true : ok);
            // Uses the full delay, unlike onBecomeIdle, because the stopwatch was restarted at the
            // top of this method.
            pingFuture = scheduler.schedule(pingRunnable, pingDelayNanos, TimeUnit.NANOSECONDS);
        }
    }

    public final synchronized void onBecomeIdle() {
        int state = this.state;
        if (state == 1) {
            this.state = 2;
            // Schedules only if no ping is pending, so this path does not queue a second ping.
            if (pingFuture == null) {
                ScheduledExecutorService scheduler = this.scheduler;
                SQ pingRunnable = this.pingRunnable;
                long pingDelayNanos = this.pingDelayNanos;
                rl0 stopwatch = this.stopwatch;
                TimeUnit unit = TimeUnit.NANOSECONDS;
                // For example, a 30 s delay with 12 s returned by a() schedules the ping in 18 s.
                // A negative result makes the executor run the ping without delay.
                pingFuture = scheduler.schedule(pingRunnable, pingDelayNanos - stopwatch.a(), unit);
            }
        } else if (state == 5) {
            // A later onDataActivity moves state 4 to 2 and schedules the ping.
            this.state = 4;
        }
    }

    public final synchronized void onShutdown() {
    }
}
