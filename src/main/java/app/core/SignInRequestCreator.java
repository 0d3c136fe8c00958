/*
 * Parcelable creator that rebuilds a SignInIntentRequest from a parcel and makes arrays of that
 * type.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Creator chosen by kind; kind 26 reads a SignInIntentRequest.
 */
public final class SignInRequestCreator implements Parcelable.Creator {
    public final int kind;

    public SignInRequestCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the parcel's fields as the format string lays them out. Slots 1 to 7 go to the
        // constructor in order, and bool turns three of them into booleans.
        Object[] v = ParcelReader.readAll(parcel, "-zsszsLz");
        return new SignInIntentRequest(ParcelReader.bool(v[1]), (String) v[2], (String) v[3], ParcelReader.bool(v[4]), (String) v[5], (ArrayList) v[6], ParcelReader.bool(v[7]));
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInIntentRequest[size];
    }
}
