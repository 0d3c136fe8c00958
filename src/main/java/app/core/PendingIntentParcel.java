/*
 * Wraps a PendingIntent so it can be written to a Parcel; the constructor rejects null.
 * writeToParcel opens an object header, writes the intent as field 1 and then closes the header,
 * so the write must stay between those two calls.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class PendingIntentParcel extends AbstractParcelable {
   public static final Parcelable.Creator<PendingIntentParcel> CREATOR = new IndexedParcelCreator(23);
   public final PendingIntent pendingIntent;

   public PendingIntentParcel(PendingIntent pendingIntent) {
      super();
      this.pendingIntent = pendingIntent;
      Intrinsics.checkNotNull(pendingIntent);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginObjectHeader(20293, parcel);
      ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
      ParcelWriter.finishObjectHeader(header, parcel);
   }
}
