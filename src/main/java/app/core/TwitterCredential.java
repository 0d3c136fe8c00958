/*
 * Parcelable credential for the twitter.com domain holding a non-empty id and token, written to a
 * parcel as fields 1 and 2 between a header begin and finish.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class TwitterCredential extends Credential {

  public static final Parcelable.Creator<TwitterCredential> CREATOR = new CreatorTable(15);

  public final String id;
  public final String token;

  public TwitterCredential(String id, String token) {
    Checks.checkNotEmpty(id);
    this.id = id;
    // Each value is checked before its field is assigned.
    Checks.checkNotEmpty(token);
    this.token = token;
  }

  @Override
  public final String getDomain() {
    return "twitter.com";
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int transfer = ParcelWriter.beginHeader(20293, dest);
    ParcelWriter.writeString(dest, 1, id, false);
    ParcelWriter.writeString(dest, 2, token, false);
    ParcelWriter.finishHeader(transfer, dest);
  }
}
