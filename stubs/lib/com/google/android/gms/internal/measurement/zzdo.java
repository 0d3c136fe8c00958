// Stand-in for Google Analytics for Firebase's com.google.android.gms.internal.measurement.zzdo
// (play-services-measurement is not served here): the remote receiver of a result Bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzdo {
    void zza(Bundle result) throws RemoteException;
}
