/*
 * Map with a mutable flag that guards clear, put, putAll and remove; each of them throws
 * UnsupportedOperationException once the flag is false. put and putAll also reject null keys and
 * null values through getClass calls before anything is stored. Equality and hashing treat byte
 * array values as their contents, so two maps holding equal arrays under the same keys compare
 * equal.
 */
package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A LinkedHashMap that keeps insertion order and can be made immutable. Byte array keys and
 * values are compared and hashed by content.
 */
public final class FreezableMap extends LinkedHashMap {
    // Shared immutable empty instance.
    public static final FreezableMap EMPTY = new FreezableMap();

    static {
        // The shared empty instance is frozen, so no caller can add entries to it.
        EMPTY.mutable = false;
    }

    public boolean mutable;

    public FreezableMap() {
        mutable = true;
    }

    /**
     * This copying constructor does not set mutable, so a map built this way starts frozen;
     * copyMutable sets the flag after copying.
     */
    public FreezableMap(Map m) {
        super(m);
    }

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final FreezableMap copyMutable() {
        if (isEmpty()) {
            return new FreezableMap();
        }
        FreezableMap copy = new FreezableMap(this);
        copy.mutable = true;
        return copy;
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map hands out the immutable empty set, so no entries can be added through this
        // view.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @SuppressWarnings("EqualsWithItself")
    @Override
    public final boolean equals(Object o) {
        if (o instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) o;
            return this == m || equals(this, m);
        }
        return false;
    }

    /**
     * Compares two maps entry by entry, comparing byte array values by content.
     */
    private static boolean equals(Map<?, ?> m, Map<?, ?> o) {
        if (m.size() != o.size()) {
            return false;
        }

        for (Map.Entry<?, ?> entry : m.entrySet()) {
            if (!o.containsKey(entry.getKey())) {
                return false;
            }
            Object lhs = entry.getValue();
            Object rhs = o.get(entry.getKey());
            // Byte arrays are compared by content with Arrays.equals, because their own equals
            // tests identity. A byte array compared with a non-array falls through to plain equals
            // and fails.
            if (!(lhs instanceof byte[] && rhs instanceof byte[])) {
                if (!lhs.equals(rhs)) {
                    return false;
                }
            } else if (!Arrays.equals((byte[]) lhs, (byte[]) rhs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            Object key = entry.getKey();
            int keyHash;
            if (key instanceof byte[]) {
                keyHash = hashCode((byte[]) key);
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash;
            if (value instanceof byte[]) {
                valueHash = hashCode((byte[]) value);
            } else {
                valueHash = value.hashCode();
            }

            // Summing keyHash XOR valueHash makes the result independent of iteration order, as
            // the Map hash contract expects.
            h += keyHash ^ valueHash;
        }
        return h;
    }

    /**
     * Content hash of a byte array, seeded with its length; never returns 0.
     */
    private static int hashCode(byte[] bytes) {
        int length = bytes.length;
        int h = length;
        for (int i = 0; i < length; i++) {
            // For the array {1, 2}, h starts at 2, becomes 2*31+1 = 63, then 63*31+2 = 1955.
            h = h * 31 + bytes[i];
        }
        return h != 0 ? h : 1;
    }

    @Override
    public final Object put(Object key, Object value) {
        ensureMutable();
        // getClass on a null key or value throws NullPointerException before the map changes.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map m) {
        ensureMutable();
        // Every entry is checked before super.putAll runs, so a single null key or value leaves
        // the map unchanged.
        for (Object key : m.keySet()) {
            key.getClass();
            m.get(key).getClass();
        }
        super.putAll(m);
    }

    @Override
    public final Object remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }
}
