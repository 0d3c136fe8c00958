package app.core;

import kotlin.coroutines.Continuation;

public abstract class LambdaBase extends BaseContinuation implements ArityFunction {
   public final int arity;

   public LambdaBase(int arity, Continuation completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public final int getArity() {
      return this.arity;
   }

   @Override
   public final String toString() {
      // Only a lambda with no completion is rendered by LambdaRenderer; one bound to a completion
      // keeps the inherited text.
      if (this.getCompletion() == null) {
         String rendered = LambdaRenderer.render(this);
         return rendered;
      } else {
         return super.toString();
      }
   }
}
