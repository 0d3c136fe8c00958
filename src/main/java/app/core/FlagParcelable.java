/*
 * Parcelable value holding a single boolean. Equality and hashing use that boolean, and its parcel
 * form is written between ParcelWriter object headers.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FlagParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<FlagParcelable> CREATOR = new ParcelCreatorFactory(10);
    public final boolean flag;

    public FlagParcelable(boolean z) {
        this.flag = Boolean.valueOf(z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FlagParcelable)) {
            return false;
        }
        FlagParcelable flagParcelable = (FlagParcelable) obj;
        return this.flag == flagParcelable.flag;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.flag)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by the begin call is passed to the finish call, which closes the
        // object header. Field 1 is declared as 4 bytes and written as 1 for true and 0 for false.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.finishObjectHeader(beginObjectHeader, parcel);
    }
}
