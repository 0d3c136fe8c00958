// Stand-in for Google Analytics for Firebase's com.google.android.gms.internal.measurement.zzdp
// (play-services-measurement is not served here): the remote event-handler interface; zza
// receives one event (origin, name, parameters, time).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzdp {
    void zza(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
