package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for DrmInitData (R8 merged the creators into one class with a kind; DrmInitData
 * uses kind 4).
 */
public final class DrmInitDataCreator implements Parcelable.Creator<DrmInitData> {
    public final int kind;

    public DrmInitDataCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public DrmInitData createFromParcel(Parcel parcel) {
        return new DrmInitData(parcel);
    }

    @Override
    public DrmInitData[] newArray(int size) {
        return new DrmInitData[size];
    }
}
