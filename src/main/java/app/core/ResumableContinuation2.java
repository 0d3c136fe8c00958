package app.core;

import kotlinx.coroutines.Job;

public final class ResumableContinuation2 extends ResumableContinuation {
   public Job pendingJob;
   public Object result;
   public int label;
   public final SourceLoader loader;

   public ResumableContinuation2(SourceLoader loader, ResumableContinuation completion) {
      this.loader = loader;
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.loader.continueLoad(this);
   }
}
