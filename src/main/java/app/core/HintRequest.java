/*
 * Holds the options of a credential hint request and writes them into a Parcel as tagged fields.
 * The constructor fills in defaults and applies the version rule once. Every field is final, so
 * writeToParcel only serializes what the constructor stored.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

public final class HintRequest extends E0 {
    public static final Parcelable.Creator<HintRequest> CREATOR = new ParcelCreator(17);
    /**
     * Written last, under tag 1000, after the numbered fields 1 to 8.
     */
    public final int versionCode;
    public final boolean showAddAccount;
    public final String[] accountTypes;
    public final CredentialPickerConfig pickerConfig;
    public final CredentialPickerConfig hintConfig;
    public final boolean idTokenRequested;
    public final String serverClientId;
    public final String idTokenNonce;
    public final boolean emailAddressIdentifierSupported;

    public HintRequest(int versionCode, boolean showAddAccount, String[] accountTypes, CredentialPickerConfig pickerConfig, CredentialPickerConfig hintConfig, boolean idTokenRequested, String serverClientId, String idTokenNonce, boolean emailAddressIdentifierSupported) {
        this.versionCode = versionCode;
        this.showAddAccount = showAddAccount;
        RuntimeChecks.checkNotNull(accountTypes);
        this.accountTypes = accountTypes;
        // A null picker or hint config is replaced by a newly built default, so both configs are
        // non-null when they are written under tags 3 and 4.
        this.pickerConfig = pickerConfig == null ? new CredentialPickerConfig(2, false, true, false, 1) : pickerConfig;
        this.hintConfig = hintConfig == null ? new CredentialPickerConfig(2, false, true, false, 1) : hintConfig;
        // Versions below 3 always request an ID token and carry no client id or nonce.
        if (versionCode < 3) {
            this.idTokenRequested = true;
            this.serverClientId = null;
            this.idTokenNonce = null;
        } else {
            this.idTokenRequested = idTokenRequested;
            this.serverClientId = serverClientId;
            this.idTokenNonce = idTokenNonce;
        }
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here is handed to the closing call after the last field, so every
        // field write has to stay between these two calls.
        int headerStart = pr0.e0(20293, parcel);
        // Each boolean is preceded by its tag with a size of 4 and then written as an int, 1 for
        // true and 0 for false.
        pr0.d0(parcel, 1, 4);
        parcel.writeInt(this.showAddAccount ? 1 : 0);
        pr0.Z(parcel, 2, this.accountTypes, false);
        pr0.X(parcel, 3, this.pickerConfig, i, false);
        pr0.X(parcel, 4, this.hintConfig, i, false);
        pr0.d0(parcel, 5, 4);
        parcel.writeInt(this.idTokenRequested ? 1 : 0);
        pr0.Y(parcel, 6, this.serverClientId, false);
        pr0.Y(parcel, 7, this.idTokenNonce, false);
        pr0.d0(parcel, 8, 4);
        parcel.writeInt(this.emailAddressIdentifierSupported ? 1 : 0);
        pr0.d0(parcel, 1000, 4);
        parcel.writeInt(this.versionCode);
        pr0.f0(headerStart, parcel);
    }
}
