/*
 * Immutable map key combining an API spec, client options and a string tag; equality compares all
 * three fields through ParcelWriter.equal, and the hash is fixed at construction.
 */
package app.core;

import java.util.Arrays;

/** Key made of an API spec, its options and a tag; the hash is computed once. */
public final class CompositeKey {
  public final ApiSpec model;
  public final ClientOptions config;
  public final String tag;
  public final int hash;

  public CompositeKey(ApiSpec model, ClientOptions config, String tag) {
    this.model = model;
    this.config = config;
    this.tag = tag;

    // Caching is valid because all three fields are final; Arrays.hashCode combines them in model,
    // config, tag order.
    this.hash = Arrays.hashCode(new Object[] {model, config, tag});
  }

  @Override
  public boolean equals(final Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof CompositeKey)) {
      return false;
    }
    CompositeKey otherKey = (CompositeKey) other;
    return ParcelWriter.equal(model, otherKey.model)
        && ParcelWriter.equal(config, otherKey.config)
        && ParcelWriter.equal(tag, otherKey.tag);
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
