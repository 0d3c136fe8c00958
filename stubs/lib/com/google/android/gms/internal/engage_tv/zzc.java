// Stand-in for the Engage SDK's com.google.android.gms.internal.engage_tv.zzc (the Engage SDK is
// not served here): writes request arguments into a parcel, zzc a parcelable (a presence flag,
// then the value) and zzd a callback binder.
package com.google.android.gms.internal.engage_tv;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzc {
    private zzc() {
    }

    public static void zzc(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void zzd(Parcel parcel, IInterface callback) {
        parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
    }
}
