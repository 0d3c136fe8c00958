package app.core;

import android.util.SparseBooleanArray;

/**
 * A set of flag indices, kept as a sparse boolean array.
 */
public final class FlagBits {
    public final SparseBooleanArray bits;

    public FlagBits(SparseBooleanArray bits) {
        this.bits = bits;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof FlagBits && this.bits.equals(((FlagBits) obj).bits));
    }

    @Override
    public int hashCode() {
        return this.bits.hashCode();
    }
}
