/*
 * Wraps FlagBits to test whether any of several bit indices is set, and delegates equality and
 * hash to the wrapped bits.
 */
package app.core;

public final class FlagSet {
    public final FlagBits flags;

    public FlagSet(FlagBits flags) {
        this.flags = flags;
    }

    /**
     * Returns true at the first set index; an empty argument list returns false.
     */
    public final boolean hasAnyFlag(int... indices) {
        FlagBits flags = this.flags;

        for (int i : indices) {
            if (flags.bits.get(i)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof FlagSet)) {
            return false;
        } else {
            FlagSet that = (FlagSet) obj;
            return this.flags.equals(that.flags);
        }
    }

    @Override
    public int hashCode() {
        return this.flags.hashCode();
    }
}
