package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Short names for ParcelWriter's calls: e0 begins an object, f0 finishes it, d0 writes a field
 * header, X a parcelable, Y a string and Z a string array.
 */
public final class pr0 {
    private pr0() {
    }

    public static int e0(int id, Parcel parcel) {
        return ParcelWriter.beginHeader(id, parcel);
    }

    public static void f0(int start, Parcel parcel) {
        ParcelWriter.finishHeader(start, parcel);
    }

    public static void d0(Parcel parcel, int id, int size) {
        ParcelWriter.writeHeader(parcel, id, size);
    }

    public static void X(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        ParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static void Y(Parcel parcel, int id, String value, boolean writeNull) {
        ParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void Z(Parcel parcel, int id, String[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) ParcelWriter.writeHeader(parcel, id, 0);
            return;
        }
        int start = ParcelWriter.beginHeader(id, parcel);
        parcel.writeStringArray(value);
        ParcelWriter.finishHeader(start, parcel);
    }
}
