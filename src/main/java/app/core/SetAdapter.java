/*
 * BaseCollection variant that compares and hashes as a Set through the IntCodes set helpers.
 */
package app.core;

import java.util.Set;

public final class SetAdapter extends BaseCollection implements Set {
  @Override
  public boolean equals(final Object other) {
    return IntCodes.setEquals(this, other);
  }

  @Override
  public int hashCode() {
    return IntCodes.setHashCode(this);
  }

  protected SetAdapter() {
    super(null, 0);
  }
}
