package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The token part of a stored credential. Written as an object with no fields of its own.
 */
public final class TokenData extends AbstractParcelable {
    public static final Parcelable.Creator<TokenData> CREATOR = new Parcelable.Creator<TokenData>() {
        @Override
        public TokenData createFromParcel(Parcel parcel) {
            ParcelReader.end(parcel, ParcelReader.begin(parcel));
            return new TokenData();
        }

        @Override
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, parcel), parcel);
    }
}
