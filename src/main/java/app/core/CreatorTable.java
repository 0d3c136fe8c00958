/*
 * Rebuilds a two-field credential from a Parcel. createFromParcel reads the fields with
 * ParcelReader.readAll and passes the Strings at indexes 1 and 2, in that order, to the
 * credential's constructor. newArray makes a typed array of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator chosen by kind; kind 15 reads a TwitterCredential.
 */
public final class CreatorTable implements Parcelable.Creator {
    public final int kind;

    public CreatorTable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v = ParcelReader.readAll(parcel, "-ss");
        return new TwitterCredential((String) v[1], (String) v[2]);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TwitterCredential[size];
    }
}
