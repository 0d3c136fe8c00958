/*
 * Holds an Android Handler together with a PlaybackEventRelay, plus a mutable enabled flag that
 * starts false.
 */
package app.core;

import android.os.Handler;

public final class HandlerHolder2 {
   public final Handler handler;
   public final PlaybackEventRelay callback;
   public boolean enabled;

   public HandlerHolder2(Handler handler, PlaybackEventRelay callback) {
      super();
      this.handler = handler;
      this.callback = callback;
   }
}
