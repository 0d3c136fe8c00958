/*
 * Returns one value from the measurement library's static accessors, chosen by the flag id fixed
 * at construction. get() calls the chosen accessor again on every invocation and stores nothing.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznl;
import com.google.android.gms.internal.measurement.zzns;
import com.google.android.gms.internal.measurement.zzny;
import com.google.android.gms.internal.measurement.zzoe;
import com.google.android.gms.internal.measurement.zzoj;
import com.google.android.gms.internal.measurement.zzph;
import com.google.android.gms.internal.measurement.zzpi;
import com.google.android.gms.internal.measurement.zzpo;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzpz;

public final class FlagSupplier implements FlagValueSupplier {
    /**
     * Ids 0 to 28 each select a different accessor; every other id, including negative ones,
     * reaches the default branch.
     */
    public final int flagId;

    public FlagSupplier(int i) {
        this.flagId = i;
    }

    @Override
    public final Object get() {
        switch (this.flagId) {
            case 0:
                return zzng.zzg();
            case 1:
                // The int casts used for ids 1, 6, 7, 10, 16 and 24 mean callers receive an
                // Integer for those ids, and a value wider than int is not kept exactly.
                return (int) zzng.zzm();
            case 2:
                return zzph.zzf();
            case 3:
                return zzph.zzd();
            case 4:
                return zzph.zzb();
            case 5:
                return zzng.zzd();
            case 6:
                return (int) zzng.zzl();
            case 7:
                return (int) zzng.zzj();
            case 8:
                return zzng.zzz();
            case 9:
                return zzoj.zza();
            case 10:
                return (int) zzng.zzi();
            case 11:
                return zzng.zzas();
            case 12:
                return zzng.zzay();
            case 13:
                return zzng.zzav();
            case 14:
                return zzng.zzat();
            case 15:
                return zzng.zzaz();
            case 16:
                return (int) zzng.zzp();
            case 17:
                return zzng.zzar();
            case 18:
                return zzng.zzbe();
            case 19:
                return zzoe.zzc();
            case 20:
                return zzpi.zza();
            case 21:
                return zzoe.zzb();
            case 22:
                return zzoe.zzd();
            case 23:
                return zzpz.zzb();
            case 24:
                return (int) zznl.zza();
            case 25:
                return zzny.zzb();
            case 26:
                return zzpo.zzb();
            case 27:
                return zzns.zzb();
            case 28:
                return zzpu.zzd();
            default:
                // Shared by id 29 and any id outside the listed cases.
                return zzpu.zzf();
        }
    }
}
