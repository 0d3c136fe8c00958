package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user part of a stored credential. Written as an object with no fields of its own.
 */
public final class UserInfo extends AbstractParcelable {
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            ParcelReader.end(parcel, ParcelReader.begin(parcel));
            return new UserInfo();
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, parcel), parcel);
    }
}
