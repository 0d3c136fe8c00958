// Stand-in for Google Analytics for Firebase's measurement flag accessors
// (com.google.android.gms.internal.measurement.zzpz; play-services-measurement is not served
// here): each flag the app reads gives its off value (false, or 0 for the numeric ones).
package com.google.android.gms.internal.measurement;

public final class zzpz {
    private zzpz() {
    }

    public static boolean zzb() {
        return false;
    }
}
