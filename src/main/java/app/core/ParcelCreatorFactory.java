/*
 * Builds three other parcelables by the same scheme as ParcelCreator: readAll parses the fields by
 * id, and the kind picks the constructor. Every kind besides 4 and 5 gives a FlagParcelable.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of several parcelables, chosen by kind: 4 PayloadBundle, 5 PlayerState, 10
 * FlagParcelable.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v;
        switch (this.kind) {
            case 4:
                v = ParcelReader.readAll(parcel, "-jbbb");
                // A missing long field leaves its slot null, so it defaults to 0L instead of
                // failing to unbox. Missing byte arrays stay null.
                return new PayloadBundle(v[1] == null ? 0L : (Long) v[1], (byte[]) v[2], (byte[]) v[3], (byte[]) v[4]);
            case 5:
                v = ParcelReader.readAll(parcel, "-zsiij");
                // Slot 5 gets the same 0L default, and slots 3 and 4 default to 0 through integer.
                return new PlayerState(ParcelReader.bool(v[1]), (String) v[2], ParcelReader.integer(v[3]), ParcelReader.integer(v[4]), v[5] == null ? 0L : (Long) v[5]);
            default:
                v = ParcelReader.readAll(parcel, "-z");
                return new FlagParcelable(ParcelReader.bool(v[1]));
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 4:
                return new PayloadBundle[size];
            case 5:
                return new PlayerState[size];
            default:
                return new FlagParcelable[size];
        }
    }
}
