package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The metadata part of a stored credential. Written as an object with no fields of its own.
 */
public final class CredentialMetadata extends AbstractParcelable {
    public static final Parcelable.Creator<CredentialMetadata> CREATOR = new Parcelable.Creator<CredentialMetadata>() {
        @Override
        public CredentialMetadata createFromParcel(Parcel parcel) {
            ParcelReader.end(parcel, ParcelReader.begin(parcel));
            return new CredentialMetadata();
        }

        @Override
        public CredentialMetadata[] newArray(int size) {
            return new CredentialMetadata[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, parcel), parcel);
    }
}
