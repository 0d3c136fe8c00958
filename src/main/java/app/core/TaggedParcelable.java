/*
 * Parcelable holding a version code, a tag string and a PayloadParcel, written as numbered fields
 * between begin and end markers.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaggedParcelable extends ParcelableBase {
    public static final Parcelable.Creator<TaggedParcelable> CREATOR;
    public final int versionCode;
    public final PayloadParcel payload;
    public final String tag;

    static {
        CREATOR = new IndexedCreator(6);
    }

    public TaggedParcelable(PayloadParcel payload, String tag) {
        // The two-argument constructor fixes versionCode at 1.
        this.versionCode = 1;
        this.tag = tag;
        this.payload = payload;
    }

    public TaggedParcelable(PayloadParcel payload, String tag, int versionCode) {
        this.versionCode = versionCode;
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is handed to endObject after the three fields are
        // written, so these calls must stay in this order.
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeString(parcel, 2, this.tag, false);
        ParcelWriter.writeParcelable(parcel, 3, this.payload, flags, false);
        ParcelWriter.endObject(start, parcel);
    }
}
