/*
 * Holds a timestamp and three non-null byte arrays. It compares and hashes them by content, and
 * writes them to a Parcel as numbered fields 1 to 4 inside a header-framed block.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PayloadBundle extends AbstractParcelable {
	public static final Parcelable.Creator<PayloadBundle> CREATOR = new ParcelCreatorFactory(4);
	public final long timestamp;
	public final byte[] publicKey;
	public final byte[] signature;
	public final byte[] authData;

	public PayloadBundle(long timestamp, byte[] publicKey, byte[] signature, byte[] authData) {
		this.timestamp = timestamp;
		RuntimeChecks.checkNotNull(publicKey);
		this.publicKey = publicKey;
		RuntimeChecks.checkNotNull(signature);
		this.signature = signature;
		RuntimeChecks.checkNotNull(authData);
		this.authData = authData;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof PayloadBundle)) {
			return false;
		} else {
			PayloadBundle other2 = (PayloadBundle) other;
			return this.timestamp == other2.timestamp
					&& Arrays.equals(this.publicKey, other2.publicKey)
					&& Arrays.equals(this.signature, other2.signature)
					&& Arrays.equals(this.authData, other2.authData);
		}
	}

	@Override
	public final int hashCode() {
		// deepHashCode hashes the arrays by content, which matches the Arrays.equals checks in
		// equals; the timestamp is boxed to Long.
		Object[] fields = new Object[]{this.timestamp, this.publicKey, this.signature, this.authData};
		return Arrays.deepHashCode(fields);
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// finishHeader needs the marker returned here to close the block. Field 1 is declared with
		// size 8 for the long, and the three arrays follow under ids 2 to 4.
		int header = ParcelWriter.beginHeader(20293, out);
		ParcelWriter.writeFieldHeader(out, 1, 8);
		out.writeLong(this.timestamp);
		ParcelWriter.writeByteArray(out, 2, this.publicKey, false);
		ParcelWriter.writeByteArray(out, 3, this.signature, false);
		ParcelWriter.writeByteArray(out, 4, this.authData, false);
		ParcelWriter.finishHeader(header, out);
	}
}
