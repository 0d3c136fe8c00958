/*
 * Immutable Parcelable that bundles a user, token data, metadata and extras. Equality and hashing
 * both cover all four fields in the same order, so equal parcels hash alike. writeToParcel
 * serialises the fields as numbered entries inside a header block that ParcelWriter opens and
 * closes.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CredentialParcel extends AbstractParcelable {
    public static final Parcelable.Creator<CredentialParcel> CREATOR = new ParcelCreator(1);
    public final UserInfo user;
    public final TokenData tokenData;
    public final CredentialMetadata metadata;
    public final CredentialExtras extras;

    public CredentialParcel(UserInfo userInfo, TokenData tokenDataValue, CredentialMetadata credentialMetadata, CredentialExtras credentialExtras) {
        this.user = userInfo;
        this.tokenData = tokenDataValue;
        this.metadata = credentialMetadata;
        this.extras = credentialExtras;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CredentialParcel)) {
            return false;
        }
        CredentialParcel credentialParcel = (CredentialParcel) other;
        // Fields are compared in turn and the first mismatch ends the check; any change to the
        // field set must be made here, in hashCode and in writeToParcel together.
        return ParcelWriter.objectsEqual(this.user, credentialParcel.user) && ParcelWriter.objectsEqual(this.tokenData, credentialParcel.tokenData) && ParcelWriter.objectsEqual(this.metadata, credentialParcel.metadata) && ParcelWriter.objectsEqual(this.extras, credentialParcel.extras);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.user, this.tokenData, this.metadata, this.extras});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // The offset returned by beginHeader must be passed to finishHeader after the last field
        // is written; readers locate each field by its id, 1 to 4.
        int header = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeParcelable(dest, 1, this.user, flags, false);
        ParcelWriter.writeParcelable(dest, 2, this.tokenData, flags, false);
        ParcelWriter.writeParcelable(dest, 3, this.metadata, flags, false);
        ParcelWriter.writeParcelable(dest, 4, this.extras, flags, false);
        ParcelWriter.finishHeader(header, dest);
    }
}
