/*
 * Parcelable that pairs a credential type with an algorithm identifier, both parsed in the
 * constructor from a string and an int. Unsupported values become IllegalArgumentException, so
 * every instance holds parsed values. Equality and hash use both fields.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class PublicKeyDescriptor extends AbstractParcelable {
    public static final Parcelable.Creator<PublicKeyDescriptor> CREATOR = new IndexedParcelCreator(5);
    public final CredentialType type;
    public final AlgorithmIdentifier transport;

    /**
     * A null type fails checkNotNull before any parsing.
     */
    public PublicKeyDescriptor(String type, int transport) {
        Intrinsics.checkNotNull(type);

        try {
            this.type = CredentialType.fromString(type);
        } catch (UnsupportedCredentialTypeException e) {
            throw new IllegalArgumentException(e);
        }

        try {
            this.transport = AlgorithmIdentifier.fromValue(transport);
        } catch (UnsupportedAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PublicKeyDescriptor)) {
            return false;
        } else {
            PublicKeyDescriptor that = (PublicKeyDescriptor) o;
            CredentialType thisType = this.type;
            return thisType.equals(that.type) && this.transport.equals(that.transport);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.type, this.transport});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int size = ParcelWriter.beginHeader(20293, parcel);
        // Field 2 is always the literal string public-key, not a value taken from the stored type.
        ParcelWriter.writeString(parcel, 2, "public-key", false);
        // Field 3 is the int value of the CoseAlgorithm inside the identifier, and the cast throws
        // if it holds any other algorithm kind.
        int algorithmValue = ((CoseAlgorithm) this.transport.algorithm).getValue();
        ParcelWriter.writeInt(parcel, 3, algorithmValue);
        ParcelWriter.finishHeader(size, parcel);
    }
}
