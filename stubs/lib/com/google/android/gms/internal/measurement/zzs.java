// Stand-in for Google Analytics for Firebase's com.google.android.gms.internal.measurement.zzs
// (play-services-measurement is not served here): the levels of the library's internal log.
package com.google.android.gms.internal.measurement;

public enum zzs {
    ERROR, WARN, INFO, DEBUG, VERBOSE
}
