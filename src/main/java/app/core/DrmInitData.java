/*
 * Holds one DRM scheme's initialization data as a value that can cross a Parcel. Equality compares
 * all four fields, with the data compared byte by byte. The hash is computed lazily and cached.
 * writeToParcel writes the fields in the order the Parcel constructor reads them back.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * Parcelable data for one DRM scheme: its UUID, two strings and the raw initialization data.
 */
public final class DrmInitData implements Parcelable {

    public final UUID uuid;

    public final byte[] data;

    public final String name;

    public final String mimeType;

    // cached hash code, 0 until computed
    public int hash;

    public static final Parcelable.Creator<DrmInitData> CREATOR = new DrmInitDataCreator(4);

    public DrmInitData(UUID uuid, String mimeType, String name, byte[] data) {
        // getClass throws NullPointerException on a null uuid or name. mimeType and data are not
        // checked here.
        uuid.getClass();
        this.uuid = uuid;
        this.mimeType = mimeType;
        name.getClass();
        this.name = StringUtil.normalizeName(name);
        this.data = data;
    }

    public final boolean supports(UUID schemeUuid) {
        // A COMMON uuid supports every requested scheme; otherwise the scheme must equal this
        // uuid.
        UUID common = WellKnownUuids.COMMON;
        UUID uuid = this.uuid;
        return common.equals(uuid) || schemeUuid.equals(uuid);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DrmInitData) {
            if (other == this) {
                return true;
            }
            DrmInitData drmInitData = (DrmInitData) other;

            return
                    Objects.equals(this.mimeType, drmInitData.mimeType) &&
                    Objects.equals(this.name, drmInitData.name) &&
                    Objects.equals(this.uuid, drmInitData.uuid) &&
                    Arrays.equals(this.data, drmInitData.data);

        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = this.hash;

        // 0 also means "not computed", so a hash that works out to 0 is recomputed on each call,
        // always giving the same result.
        if (h == 0) {
            h = this.uuid.hashCode() * 31;
            h = CoreUtils.hashCombine((h + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31, 31, this.name);
            h = h + Arrays.hashCode(this.data);

            this.hash = h;
        }
        return h;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        UUID uuid = this.uuid;

        // Most significant bits come first, matching the read order in the Parcel constructor.
        // Swapping either side would misread every field after it.
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeString(this.mimeType);
        dest.writeString(this.name);
        dest.writeByteArray(this.data);
    }

    public DrmInitData(Parcel parcel) {
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.mimeType = parcel.readString();
        String str = parcel.readString();

        this.name = str;
        this.data = parcel.createByteArray();
    }
}
