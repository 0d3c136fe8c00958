package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload that a TaggedParcelable carries. Written as an object with no fields of its own.
 */
public final class PayloadParcel extends AbstractParcelable {
    public static final Parcelable.Creator<PayloadParcel> CREATOR = new Parcelable.Creator<PayloadParcel>() {
        @Override
        public PayloadParcel createFromParcel(Parcel parcel) {
            ParcelReader.end(parcel, ParcelReader.begin(parcel));
            return new PayloadParcel();
        }

        @Override
        public PayloadParcel[] newArray(int size) {
            return new PayloadParcel[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, parcel), parcel);
    }
}
