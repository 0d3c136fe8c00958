/*
 * Carries one ValueProvider in a final field set at construction.
 */
package app.core;

public final class ProviderHolder {
   public final ValueProvider provider;

   public ProviderHolder(ValueProvider provider) {
      this.provider = provider;
   }
}
