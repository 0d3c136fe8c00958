/*
 * Runtime exception whose message adds the parcel's position and size, e.g. "bad tag Parcel: pos=8
 * size=64".
 */
package app.core;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {
    public ParcelException(String message, Parcel parcel) {
        // Presizes the builder; 13 and 6 are the lengths of the two literals.
        super(new StringBuilder(String.valueOf(message).length() + 13 + String.valueOf(parcel.dataPosition()).length() + 6 + String.valueOf(parcel.dataSize()).length()).append(message).append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
    }
}
