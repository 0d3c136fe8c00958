/*
 * Reads one of two parcelable types from a parcel, chosen by kind, and makes matching arrays.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of several parcelables, chosen by kind: 5 PublicKeyDescriptor, 23 PendingIntentParcel.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v;
        // Only kind 5 reads a PublicKeyDescriptor; every other kind falls through to the
        // PendingIntentParcel branch.
        if (this.kind == 5) {
            v = ParcelReader.readAll(parcel, "--si");
            return new PublicKeyDescriptor((String) v[2], ParcelReader.integer(v[3]));
        }
        v = ParcelReader.readAll(parcel, "-p", PendingIntent.CREATOR);
        return new PendingIntentParcel((PendingIntent) v[1]);
    }

    @Override
    public final Object[] newArray(int size) {
        // Chooses by kind the same way createFromParcel does, so the array and element types
        // agree.
        return this.kind == 5 ? new PublicKeyDescriptor[size] : new PendingIntentParcel[size];
    }
}
