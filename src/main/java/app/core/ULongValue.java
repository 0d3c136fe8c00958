/*
 * Wraps unsigned 64-bit bits; equality and hashing use the raw long.
 */
package app.core;

/**
 * A boxed kotlin.ULong: the 64 bits as a long.
 */
public final class ULongValue {
    public final long value;

    public ULongValue(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ULongValue && ((ULongValue) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        // Printed unsigned, so the bits of -1L show as 18446744073709551615.
        return Long.toUnsignedString(value);
    }
}
