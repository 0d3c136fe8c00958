/*
 * Wraps an InstanceFactory so that its value, once made, is reused. of wraps a factory and returns
 * one that is already a CachingProvider unchanged. get uses double-checked locking on the volatile
 * instance field, with UNINITIALIZED as the not-yet-made sentinel.
 */
package app.core;

public final class CachingProvider implements DependencyProvider {
   public static final Object UNINITIALIZED = new Object();
   public volatile InstanceFactory provider;
   public volatile Object instance;

   public static DependencyProvider of(InstanceFactory provider) {
      if ((Object) provider instanceof CachingProvider) {
         return provider;
      }
      CachingProvider cachingProvider = new CachingProvider();
      cachingProvider.instance = UNINITIALIZED;
      cachingProvider.provider = provider;
      return cachingProvider;
   }

   @Override
   public final Object get() {
      Object instance = this.instance;
      Object uninitialized = UNINITIALIZED;
      if (instance == uninitialized) {
         Object result;
         synchronized (this) {
            result = this.instance;
            if (result == uninitialized) {
               // If the factory calls get on this provider again, the inner call stores its own
               // result first. The re-read below catches that case and throws when the two results
               // differ.
               result = this.provider.get();
               Object current = this.instance;
               if (current != uninitialized && current != result) {
                  throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                          + current + " & " + result + ". This is likely due to a circular dependency.");
               }
               this.instance = result;
               // Drops the factory once the value is stored so it can be collected; the slow path
               // is not reached again because instance no longer equals UNINITIALIZED.
               this.provider = null;
            }
         }
         return result;
      }
      return instance;
   }
}
