/*
 * Resume frame for SourceLoader.loadAll: invokeSuspend stores the result, sets the label's top bit
 * to mark a resumption and calls loadAll again with this frame.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class ResumableContinuation2 extends ContinuationImpl {
   public Job pendingJob;
   public Object result;
   public int label;
   public final SourceLoader loader;

   public ResumableContinuation2(SourceLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.loader.loadAll(this);
   }
}
