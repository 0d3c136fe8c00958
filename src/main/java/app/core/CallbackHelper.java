package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdo;

import java.util.ArrayList;

/**
 * Hands results to a remote receiver; a receiver that fails is logged, not rethrown.
 */
public final class CallbackHelper {
    private final MeasurementLogger logger;

    public CallbackHelper(MeasurementLogger logger) {
        this.logger = logger;
    }

    public final void deliverList(zzdo receiver, ArrayList list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("r", list);
        try {
            receiver.zza(bundle);
        } catch (RemoteException e) {
            this.logger.error.log("Error returning bundle list to wrapper", e);
        }
    }
}
