package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaBase extends ContinuationImpl implements FunctionBase {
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
      // Only a lambda with no completion is rendered by Reflection; one bound to a completion
      // keeps the inherited text.
      if (this.getCompletion() == null) {
         String rendered = Reflection.renderLambdaToString(this);
         return rendered;
      } else {
         return super.toString();
      }
   }
}
