/*
 * Forwards measurement events to a remote zzdp listener. If that call throws RemoteException, the
 * event is dropped and the exception is logged through the service's host logger, but only when a
 * host exists.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdp;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerBridge implements MeasurementEventListener {
    public final AppMeasurementDynamiteService service;
    public final zzdp listener;

    public EventListenerBridge(AppMeasurementDynamiteService service, zzdp listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        try {
            if (false) {
                throw new RemoteException();
            }
            this.listener.zza(str, str2, bundle, j);
        } catch (RemoteException e) {
            MeasurementHost host = this.service.a;
            if (host != null) {
                MeasurementLogger logger = host.logger;
                // The logger must be initialized before its output is used.
                MeasurementHost.ensureInitialized(logger);
                logger.output.log("Event listener threw exception", e);
            }
        }
    }
}
