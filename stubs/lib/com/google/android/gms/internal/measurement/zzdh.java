// Stand-in for Google Analytics for Firebase's com.google.android.gms.internal.measurement.zzdh
// (play-services-measurement is not served here): the library's Handler subclass, a plain
// Handler on a looper.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public class zzdh extends Handler {
    public zzdh(Looper looper) {
        super(looper);
    }
}
