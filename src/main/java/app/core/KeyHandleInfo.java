/*
 * Holds a security key's handle bytes, its protocol version and its transport names, and moves
 * them through a Parcel as numbered fields. CREATOR reads the fields in any order and turns the
 * version string back into a KeyProtocolVersion. writeToParcel writes the same field numbers 2 to
 * 4 in order. equals and hashCode compare the handle by content.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * A security key's handle, the protocol version it speaks and its transports.
 */
public final class KeyHandleInfo extends AbstractParcelable {
    public static final Parcelable.Creator<KeyHandleInfo> CREATOR = new Parcelable.Creator<KeyHandleInfo>() {
        @Override
        public KeyHandleInfo createFromParcel(Parcel parcel) {
            int end = ParcelReader.begin(parcel);
            byte[] keyHandle = null;
            String version = null;
            ArrayList<String> transports = null;
            // Fields are read until the end position returned by begin, so absent fields stay null
            // and unknown field ids are skipped rather than failing.
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int size = ParcelReader.size(parcel, header);
                switch (ParcelReader.id(header)) {
                    case 2: keyHandle = ParcelReader.readByteArray(parcel, size); break;
                    case 3: version = ParcelReader.readString(parcel, size); break;
                    case 4: transports = ParcelReader.readStringList(parcel, size); break;
                    default: ParcelReader.skip(parcel, size);
                }
            }
            ParcelReader.end(parcel, end);
            // A missing version becomes UNKNOWN, but an unrecognised version string throws here,
            // so the whole parcel fails to read.
            return new KeyHandleInfo(keyHandle, KeyProtocolVersion.fromString(version), transports);
        }

        @Override
        public KeyHandleInfo[] newArray(int size) {
            return new KeyHandleInfo[size];
        }
    };

    public final byte[] keyHandle;
    public final KeyProtocolVersion version;
    public final ArrayList transports;

    public KeyHandleInfo(byte[] keyHandle, KeyProtocolVersion version, ArrayList transports) {
        this.keyHandle = keyHandle;
        this.version = version;
        this.transports = transports;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof KeyHandleInfo)) {
            return false;
        }
        KeyHandleInfo other = (KeyHandleInfo) o;
        // The handle array is compared by content and the version by enum identity, so two
        // instances read from separate parcels with the same data are equal.
        return Arrays.equals(this.keyHandle, other.keyHandle) && this.version == other.version && Objects.equals(this.transports, other.transports);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode keeps the hash in step with the content comparison in equals.
        return Objects.hash(Arrays.hashCode(this.keyHandle), this.version, this.transports);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeByteArray(parcel, 2, this.keyHandle, false);
        // UNKNOWN writes its value "UNKNOWN", which fromString maps back to UNKNOWN, so a round
        // trip keeps the version; version itself must not be null here.
        ParcelWriter.writeString(parcel, 3, this.version.value, false);
        ParcelWriter.writeStringList(parcel, 4, this.transports);
        ParcelWriter.finishHeader(start, parcel);
    }
}
