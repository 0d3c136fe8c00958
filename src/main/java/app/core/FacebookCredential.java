/*
 * Parcelable credential for the facebook.com domain holding a single non-empty id, which is
 * written to a parcel as field 1 between a header begin and finish.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class FacebookCredential extends Credential {

  public static final Parcelable.Creator<FacebookCredential> CREATOR = new CreatorSwitch(14);

  public final String id;

  /** Constructor for facebook credential. */
  public FacebookCredential(String id) {
    // The id is checked before it is assigned.
    Checks.checkNotEmpty(id);
    this.id = id;
  }

  @Override
  public final String getDomain() {
    return "facebook.com";
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int transfer = ParcelWriter.beginHeader(20293, dest);
    ParcelWriter.writeString(dest, 1, id, false);
    ParcelWriter.finishHeader(transfer, dest);
  }
}
