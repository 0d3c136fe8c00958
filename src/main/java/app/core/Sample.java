/*
 * Immutable value made of a label, version, weight and tag, compared and hashed on all four
 * fields. One constructor makes a weighted version 2 sample with no tag. The other makes a tagged
 * sample with weight 0.
 */
package app.core;

import java.util.Objects;
import com.google.common.base.Preconditions;

public final class Sample {
  static final double DEFAULT_WEIGHT = 0.0d;
  static final int VERSION_1 = 1;
  static final int VERSION_2 = 2;

  public final String label;
  public final int version;

  public final double weight;

  public final String tag;

  public Sample(String label, double weight) {
    this.label = label;
    this.version = VERSION_2;
    this.weight = weight;
    this.tag = null;
  }

  public Sample(String label, int version, String tag) {
    // Only version 1 checks the tag, which must start with 0x or 0X. For other versions the check
    // short-circuits, so their tag is not inspected.
    Preconditions.checkArgument(version != VERSION_1 || tag.startsWith("0x") || tag.startsWith("0X"));
    this.label = label;
    this.version = version;
    this.tag = tag;
    this.weight = DEFAULT_WEIGHT;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o instanceof Sample) {
      Sample sample = (Sample) o;
      return version == sample.version
          && Double.compare(weight, sample.weight) == 0
          && Objects.equals(label, sample.label)
          && Objects.equals(tag, sample.tag);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(label, version, weight, tag);
  }
}
