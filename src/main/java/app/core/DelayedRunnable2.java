package app.core;

import java.util.concurrent.TimeUnit;

public final class DelayedRunnable2 implements Runnable {
    public final int delayType;
    public final RescheduleTimer timer;

    public DelayedRunnable2(RescheduleTimer timer, int delayType) {
        this.delayType = delayType;
        this.timer = timer;
    }

    /**
     * Handles the timer's delay step:
     * - Any mode other than 0 hands a mode-0 runner to the timer's executor.
     * - Mode 0: if the timer is disabled, it clears the scheduled handle and exits.
     * - Otherwise it checks the remaining time:
     *   • If time is left, it schedules a mode-1 runner on the timer's scheduler for the remaining delay.
     *   • Otherwise it disables the timer, clears the scheduled handle and runs the timer's task.
     */
    @Override
    public final void run() {
        if (this.delayType != 0) {
            RescheduleTimer timer = this.timer;
            // Hops to the executor, so the checks and the task run there rather than on the
            // scheduler thread.
            timer.executor.execute(new DelayedRunnable2(timer, 0));
        } else {
            RescheduleTimer tm = this.timer;
            if (!tm.enabled) {
                tm.wakeUp = null;
            } else {
                TimeUnit unit = TimeUnit.NANOSECONDS;
                long t = tm.stopwatch.elapsedNanos();
                // For example, with runAtNanos 5,000,000 and elapsed 3,000,000, it reschedules
                // after 2,000,000 ns.
                long dly = tm.runAtNanos - t;
                if (dly > 0L) {
                    DelayedRunnable2 runner = new DelayedRunnable2(tm, 1);
                    tm.wakeUp = tm.scheduler.schedule(runner, dly, unit);
                } else {
                    // State is reset before the task runs, so changes the task makes to enabled or
                    // wakeUp are not overwritten.
                    tm.enabled = false;
                    tm.wakeUp = null;
                    tm.task.run();
                }
            }
        }
    }
}
