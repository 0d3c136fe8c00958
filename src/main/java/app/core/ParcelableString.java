/*
 * Parcelable holder of a non-null String, compared by its value and written to a Parcel as field 1
 * inside a header block.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class ParcelableString extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableString> CREATOR = new ParcelCreator(24);
    public final String value;

    public ParcelableString(String value) {
        Intrinsics.checkNotNull(value);
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ParcelableString)) {
            return false;
        } else {
            ParcelableString other = (ParcelableString) o;
            return this.value.equals(other.value);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, matching equals, which uses only value.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginHeader returns the position that finishHeader needs to close the block, so the two
        // calls must bracket every field write.
        int size = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.value, false);
        ParcelWriter.finishHeader(size, parcel);
    }
}
