// Stand-in for Google Analytics for Firebase's measurement proto classes
// (com.google.android.gms.internal.measurement.zzfo; play-services-measurement is not served
// here): only the two filter enums that the app's switch maps name, the numeric filter's
// comparison type (zzd.zzb) and the string filter's match type (zzf.zzb).
package com.google.android.gms.internal.measurement;

public final class zzfo {
    private zzfo() {
    }

    public static final class zzd {
        public enum zzb {
            UNKNOWN_COMPARISON_TYPE, LESS_THAN, GREATER_THAN, EQUAL, BETWEEN
        }
    }

    public static final class zzf {
        public enum zzb {
            UNKNOWN_MATCH_TYPE, REGEXP, BEGINS_WITH, ENDS_WITH, PARTIAL, EXACT, IN_LIST
        }
    }
}
