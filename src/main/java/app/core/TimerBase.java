package app.core;

/**
 * A part of the measurement engine; host is the MeasurementHost it belongs to.
 */
public abstract class TimerBase {
    public final Object host;

    public TimerBase(Object host) {
        this.host = host;
    }
}
