/*
 * Runnable, scheduled through a TaskScheduler, that does one of two jobs chosen by kind. Kind 0
 * cancels a measurement timer, restarts it from the current elapsed time and stamps the store's
 * last run time; any other kind starts an upload. target must hold the type that matches kind, or
 * the cast throws ClassCastException.
 */
package app.core;

import android.os.SystemClock;

public final class DelayedTask extends TimedTask {
    public final int kind;
    public final Object target;

    public DelayedTask(Object obj, TaskScheduler taskScheduler, int i) {
        super(taskScheduler);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TimerState timerState = (TimerState) this.target;
                ((TimerComponent) timerState.component).cancelTimer();
                TimerBase timerBase = (TimerComponent) timerState.component;
                ((MeasurementHost) timerBase.host).logger.getClass();
                // The restart and the store's timestamp each read the clock separately, so the two
                // values can differ slightly.
                timerState.start(SystemClock.elapsedRealtime(), false, false);
                MeasurementHost measurementHost = (MeasurementHost) timerBase.host;
                MeasurementStore store = measurementHost.getStore();
                measurementHost.logger.getClass();
                store.setLastRunTime(SystemClock.elapsedRealtime());
                break;
            default:
                UploadTask uploadTask = (UploadTask) this.target;
                // The initialisation check runs before the logger is used or the upload is
                // started.
                uploadTask.checkInitialized();
                uploadTask.getLogger().diagnostics.info("Starting upload from DelayedRunnable");
                uploadTask.service.startUpload();
                break;
        }
    }
}
