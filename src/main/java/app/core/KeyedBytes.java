/*
 * Pairs a key with bytes and compares them by value: equality needs the same class, key and byte
 * contents, and the hash adds the content hash to one built from the key.
 */
package app.core;

import java.util.Arrays;

public final class KeyedBytes extends KeyedBase {
    public final byte[] data;

    public KeyedBytes(String key, byte[] bytes) {
        super(key);
        data = bytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (getClass() == other.getClass()) {
            KeyedBytes od = (KeyedBytes) other;
            return this.key.equals(od.key) && Arrays.equals(this.data, od.data);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data) + CoreUtils.hashCombine(527, 31, this.key);
    }
}
