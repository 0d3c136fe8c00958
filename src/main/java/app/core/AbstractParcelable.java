package app.core;

import android.os.Parcelable;

/**
 * Base of the parcelables written field by field through ParcelWriter; none of them carries a
 * file descriptor.
 */
public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
