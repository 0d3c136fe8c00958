package app.core;

/**
 * A measurement timer: its owner component, the task it runs and when it started and last ran
 * (elapsed-realtime milliseconds).
 */
public final class TimerState {
    public Object owner;
    public Object component;
    public TimedTask task;
    public long startTime;
    public long lastTime;

    public final void start(long now, boolean resetLast, boolean schedule) {
        this.startTime = now;
        if (resetLast) {
            this.lastTime = now;
        }
        if (this.component == null) {
            this.component = this.owner;
        }
        if (schedule && this.task != null) {
            ((MeasurementComponent) this.component).timer = this.task;
            this.task.schedule(3600000L);
        }
    }
}
