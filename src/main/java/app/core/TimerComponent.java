/*
 * Measurement component that owns a TimerState and a ServiceConnector, both wired back to this
 * component in the constructor, plus a main-thread handler created on demand.
 */
package app.core;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzdh;

public final class TimerComponent extends MeasurementComponent {
    public final TimerState timerState;
    public final ServiceConnector serviceConnector;
    public zzdh handler;
    public boolean enabled = true;
    public final CallbackAdapter timerTask = new CallbackAdapter(this, 8);

    public TimerComponent(MeasurementHost measurementHost) {
        super(measurementHost);
        TimerState state = new TimerState();
        state.owner = this;
        state.task = new DelayedTask(state, (MeasurementHost) this.host, 0);
        ((MeasurementHost) this.host).clock.getClass();
        // The start and last times share one elapsed-realtime reading, so the timer begins with
        // zero elapsed.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        state.startTime = elapsedRealtime;
        state.lastTime = elapsedRealtime;
        this.timerState = state;
        this.serviceConnector = new ServiceConnector(this);
    }

    @Override // app.core.MeasurementComponent
    public final boolean isMeasurementEnabled() {
        return false;
    }

    public final void initHandler() {
        // Requires the worker thread; the null check makes repeated calls reuse the first handler.
        checkOnWorkerThread();
        if (this.handler == null) {
            this.handler = new zzdh(Looper.getMainLooper());
        }
    }
}
