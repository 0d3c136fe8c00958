// Stand-in for Google Analytics for Firebase's measurement flag accessors
// (com.google.android.gms.internal.measurement.zznl; play-services-measurement is not served
// here): each flag the app reads gives its off value (false, or 0 for the numeric ones).
package com.google.android.gms.internal.measurement;

public final class zznl {
    private zznl() {
    }

    public static long zza() {
        return 0L;
    }
}
