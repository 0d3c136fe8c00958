/*
 * Reads a TaggedParcelable back from a parcel and makes typed arrays for it.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator chosen by kind; kind 6 reads a TaggedParcelable.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v = ParcelReader.readAll(parcel, "-isp", PayloadParcel.CREATOR);
        // The parsed slots go to the constructor in reverse order: slot 3 is the PayloadParcel,
        // slot 2 the String, and slot 1 is converted by ParcelReader.integer.
        return new TaggedParcelable((PayloadParcel) v[3], (String) v[2], ParcelReader.integer(v[1]));
    }

    @Override
    public final Object[] newArray(int size) {
        return new TaggedParcelable[size];
    }
}
