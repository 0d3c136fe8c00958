/*
 * Rebuilds a single-field credential from a Parcel. createFromParcel reads the fields with
 * ParcelReader.readAll and passes the String at index 1 to the credential's constructor. newArray
 * makes a typed array of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator chosen by kind; kind 14 reads a FacebookCredential.
 */
public final class CreatorSwitch implements Parcelable.Creator {
    public final int kind;

    public CreatorSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v = ParcelReader.readAll(parcel, "-s");
        return new FacebookCredential((String) v[1]);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FacebookCredential[size];
    }
}
