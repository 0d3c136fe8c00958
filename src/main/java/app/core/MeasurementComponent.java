package app.core;

import android.os.Looper;

/**
 * A measurement component that runs on the engine's worker thread (not the main thread) and may
 * own a timer.
 */
public abstract class MeasurementComponent extends TimerBase {
    public MeasurementComponent(MeasurementHost host) {
        super(host);
    }

    private final SessionPrefs sessionPrefs = new SessionPrefs();
    private final EventHelper eventHelper = new EventHelper();

    public abstract boolean isMeasurementEnabled();

    public final SessionPrefs sessionPrefs() {
        return this.sessionPrefs;
    }

    public final EventHelper eventHelper() {
        return this.eventHelper;
    }

    public final MeasurementLogger zzj() {
        return ((MeasurementHost) this.host).logger;
    }

    public final void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from main thread");
        }
    }

    public final void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** The timer task this component last started. */
    public TimedTask timer;

    /** Stops the component's timer task if it is pending. */
    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
