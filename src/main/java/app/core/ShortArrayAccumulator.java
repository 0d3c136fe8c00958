/*
 * Growable short buffer that is trimmed to the first position shorts when it is built into a
 * ShortArrayWrapper.
 */
package app.core;

import java.util.Arrays;

/**
 * Collects the shorts of a UShortArray being read (kotlinx.serialization's UShortArrayBuilder).
 */
public final class ShortArrayAccumulator extends PrimitiveArrayBuilder {
    public short[] buffer = new short[0];

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if (this.buffer.length < requiredCapacity) {
            // Grows to at least double the length: a buffer of 4 that needs 5 becomes 8, while an
            // empty buffer jumps straight to the required size.
            this.buffer = Arrays.copyOf(this.buffer, Math.max(requiredCapacity, this.buffer.length * 2));
        }
    }

    @Override
    public Object build() {
        return new ShortArrayWrapper(Arrays.copyOf(this.buffer, this.position));
    }
}
