/*
 * Producer that builds one of two objects by kind: a TrackedListener registered with the host
 * registry before it is returned, or a LazyHolder wrapping a ComponentLambda.
 */
package app.core;

public final class SupplierFactory implements Producer {
   public final int kind;
   public final ComponentHolder component;

   public SupplierFactory(ComponentHolder component, int kind) {
      this.kind = kind;
      this.component = component;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            TrackedListener listener = new TrackedListener();
            this.component.getHost().getRegistry().listeners.register(listener);
            result = listener;
            break;
         default:
            // Every kind other than 0 takes this branch.
            result = new LazyHolder(new ComponentLambda(this.component, 11));
      }

      return result;
   }
}
