/*
 * Rebuilds parcelables from safe-parcel data. ParcelReader.readAll fills an array by field id
 * according to a type string, and the constructor for the kind takes the slots it needs. Any kind
 * other than 1, 17 and 18 yields a ParcelableString.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

/**
 * Creator of several parcelables, chosen by kind: 1 CredentialParcel, 17 HintRequest, 18
 * KeyHandleRequest, 24 ParcelableString.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v;
        switch (this.kind) {
            case 1:
                // Slot 0, the version, is ignored. Ids 1 to 4 are parcelables, and each takes the
                // next creator in argument order.
                v = ParcelReader.readAll(parcel, "-pppp", UserInfo.CREATOR, TokenData.CREATOR, CredentialMetadata.CREATOR, CredentialExtras.CREATOR);
                return new CredentialParcel((UserInfo) v[1], (TokenData) v[2], (CredentialMetadata) v[3], (CredentialExtras) v[4]);
            case 17:
                // Here the version lands in slot 0 as an int. Id 3 uses the first picker-config
                // creator and id 4 the second, because readAll counts earlier 'p' slots. Absent
                // fields stay null, which integer and bool turn into 0 and false.
                v = ParcelReader.readAll(parcel, "izSppzssz", CredentialPickerConfig.CREATOR, CredentialPickerConfig.CREATOR);
                return new HintRequest(ParcelReader.integer(v[0]), ParcelReader.bool(v[1]), (String[]) v[2], (CredentialPickerConfig) v[3], (CredentialPickerConfig) v[4], ParcelReader.bool(v[5]), (String) v[6], (String) v[7], ParcelReader.bool(v[8]));
            case 18:
                v = ParcelReader.readAll(parcel, "--pss", KeyHandleInfo.CREATOR);
                return new KeyHandleRequest((KeyHandleInfo) v[2], (String) v[3], (String) v[4]);
            default:
                v = ParcelReader.readAll(parcel, "-s");
                return new ParcelableString((String) v[1]);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new CredentialParcel[size];
            case 17:
                return new HintRequest[size];
            case 18:
                return new KeyHandleRequest[size];
            default:
                return new ParcelableString[size];
        }
    }
}
