/*
 * Grows a boolean buffer on demand and returns a copy trimmed to position, the count of filled
 * entries that the base class keeps.
 */
package app.core;

import java.util.Arrays;

/**
 * Collects the booleans of a boolean[] being read (kotlinx.serialization's BooleanArrayBuilder).
 */
public final class BooleanArrayBuilder extends PrimitiveArrayBuilder {
    public boolean[] buffer = new boolean[0];

    @Override
    public void ensureCapacity(int requiredCapacity) {
        // The buffer at least doubles, so growing one entry at a time stays cheap. For example,
        // length 4 asked for 5 becomes 8, and an empty buffer grows to exactly requiredCapacity.
        if (this.buffer.length < requiredCapacity) {
            this.buffer = Arrays.copyOf(this.buffer, Math.max(requiredCapacity, this.buffer.length * 2));
        }
    }

    @Override
    public Object build() {
        return Arrays.copyOf(this.buffer, this.position);
    }
}
