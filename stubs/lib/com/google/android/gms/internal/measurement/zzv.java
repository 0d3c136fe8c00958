// Stand-in for Google Analytics for Firebase's com.google.android.gms.internal.measurement.zzv
// (play-services-measurement is not served here): the library's internal log sink; zza receives
// a level, a message and up to three arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzv {
    void zza(zzs level, String message, List args, boolean debug, boolean fallback);
}
