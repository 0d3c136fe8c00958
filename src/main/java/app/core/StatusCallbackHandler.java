/*
 * Completes session loading for an OwnerRef. onFailure passes the error to the holder. onSuccess
 * stores the session and builds a Tokenizer from the holder's serializer and options plus a set of
 * code point sequences. It then sets the holder's loadState to 1 and hands the waiting callbacks
 * to its Handler. The callbacks are moved out under the holder's write lock and posted after the
 * lock is released.
 */
package app.core;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

public final class StatusCallbackHandler extends Logger4 {
   public final OwnerRef owner;

   public StatusCallbackHandler(OwnerRef owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure(Throwable error) {
      ((SessionHolder) this.owner.holder).reportError(error);
   }

   @Override
   public final void onSuccess(ScopeRegistry session) {
      OwnerRef owner = this.owner;
      owner.session = session;
      ScopeRegistry currentSession = (ScopeRegistry) owner.session;
      SessionHolder holder = (SessionHolder) owner.holder;
      RGSerializer serializer = holder.serializer;
      Options options = holder.options;
      Set codePointSets;
      // API 34 and above take the sets from CodePoints.fromSystem; older versions use
      // CollectFlow.fallbackSets.
      if (Build.VERSION.SDK_INT >= 34) {
         codePointSets = CodePoints.fromSystem();
      } else {
         codePointSets = CollectFlow.fallbackSets();
      }
      Tokenizer tokenizer = new Tokenizer();
      tokenizer.serializer = serializer;
      tokenizer.session = currentSession;
      tokenizer.options = options;
      if (!codePointSets.isEmpty()) {
         for (int[] codePoints : (Set<int[]>) codePointSets) {
            int length = codePoints.length;
            // Each int array becomes one string, appended whole, from 0 to its length, with its
            // own ExclusionMarker segment.
            String text = new String(codePoints, 0, length);
            ExclusionMarker segment = new ExclusionMarker(text, 0);
            tokenizer.append(text, 0, text.length(), 1, true, segment);
         }
      }
      owner.tokenizer = tokenizer;
      SessionHolder target = (SessionHolder) owner.holder;
      target.getClass();
      ArrayList callbacks = new ArrayList<>();
      ((ReadWriteLock) target.lock).writeLock().lock();
      try {
         target.loadState = 1;
         callbacks.addAll(target.callbacks);
         target.callbacks.clear();
      } finally {
         ((ReadWriteLock) target.lock).writeLock().unlock();
      }
      Handler handler = target.handler;
      // Read after unlocking and passed with the callbacks to ListenerNotifier.
      int loadState = target.loadState;
      handler.post(new ListenerNotifier(callbacks, loadState, null));
   }
}
