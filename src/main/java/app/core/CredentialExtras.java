package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extras part of a stored credential. Written as an object with no fields of its own.
 */
public final class CredentialExtras extends AbstractParcelable {
    public static final Parcelable.Creator<CredentialExtras> CREATOR = new Parcelable.Creator<CredentialExtras>() {
        @Override
        public CredentialExtras createFromParcel(Parcel parcel) {
            ParcelReader.end(parcel, ParcelReader.begin(parcel));
            return new CredentialExtras();
        }

        @Override
        public CredentialExtras[] newArray(int size) {
            return new CredentialExtras[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, parcel), parcel);
    }
}
