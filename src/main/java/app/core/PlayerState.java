/*
 * An immutable Parcelable record of five player values, written to a Parcel as numbered fields 1
 * to 5 inside one object header. CREATOR comes from ParcelCreatorFactory(5) for reading the record
 * back. Status and priority are not stored as given: each passes through its forNumber lookup and
 * then has one subtracted.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayerState extends AbstractParcelable {
    public static final Parcelable.Creator<PlayerState> CREATOR = new ParcelCreatorFactory(5);
    public final boolean enabled;
    public final String name;
    public final int status;
    public final int priority;
    public final long timeoutMillis;

    public PlayerState(boolean enabled, String name, int status, int priority, long timeoutMillis) {
        this.enabled = enabled;
        this.name = name;
        this.status = IntCodes.forNumber(status) - 1;
        this.priority = IntRanges.forNumber(priority) - 1;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(20293, parcel);
        // Each fixed-size field is preceded by a header with its field number and byte size: 4 for
        // the boolean and the ints, 8 for the long.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 2, this.name, false);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.status);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.priority);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.timeoutMillis);
        // Receives the value returned by beginObject, so it closes the object opened at the top
        // after all five fields are written.
        ParcelWriter.finishObject(header, parcel);
    }
}
