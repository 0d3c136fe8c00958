// Stand-in for Google Analytics for Firebase's measurement flag accessors
// (com.google.android.gms.internal.measurement.zzng; play-services-measurement is not served
// here): each flag the app reads gives its off value (false, or 0 for the numeric ones).
package com.google.android.gms.internal.measurement;

public final class zzng {
    private zzng() {
    }

    public static long zzm() {
        return 0L;
    }

    public static long zzl() {
        return 0L;
    }

    public static long zzj() {
        return 0L;
    }

    public static long zzi() {
        return 0L;
    }

    public static long zzp() {
        return 0L;
    }

    public static boolean zzg() {
        return false;
    }

    public static boolean zzd() {
        return false;
    }

    public static boolean zzz() {
        return false;
    }

    public static boolean zzas() {
        return false;
    }

    public static boolean zzay() {
        return false;
    }

    public static boolean zzav() {
        return false;
    }

    public static boolean zzat() {
        return false;
    }

    public static boolean zzaz() {
        return false;
    }

    public static boolean zzar() {
        return false;
    }

    public static boolean zzbe() {
        return false;
    }
}
