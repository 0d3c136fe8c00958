package app.core;

import kotlin.Unit;

public final class SwitchFunction2 extends FunctionReferenceBase implements Initializer {
   public final int caseIndex;

   public SwitchFunction2(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
      super(arity, receiver, owner, name, signature, flags);
      this.caseIndex = caseIndex;
   }

   @Override
   public final Object invoke() {
      // Only case 0 uses DispatcherHandle; case 1 and every other index return the same provider
      // value from the AppDatabase component.
      switch (this.caseIndex) {
         case 0:
            DispatcherHandle._access$onClosed((DispatcherHandle) receiver);
            return Unit.INSTANCE;
         case 1:
            return ((AppDatabase) ((ProgressDao) receiver)).component.provider.get();
         default:
            return ((AppDatabase) ((ProgressDao) receiver)).component.provider.get();
      }
   }
}
