/*
 * Saved state for a suspended UpdateStep.execute call, keeping its locals and resume label across
 * suspensions.
 */
package app.core;

import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChunkedSuspendState extends ContinuationImpl {
   public UpdateStep owner;
   public Object current;
   public Serializable buffer;
   public Object element;
   public StepEntry iterator2;
   public Iterator iterator;
   public Object result;
   public int label;
   public final UpdateStep root;

   public ChunkedSuspendState(UpdateStep root, ContinuationImpl completion) {
      super(completion);
      this.root = root;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label, Kotlin's resumption marker, before re-entering execute with
      // this same object.
      this.label |= Integer.MIN_VALUE;
      return this.root.execute(this);
   }
}
