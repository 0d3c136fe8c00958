/*
 * Insertion-ordered map with a mutability flag. clear, put, putAll and remove each call
 * checkMutable first and throw once the flag is false, as on the shared EMPTY instance. Equality
 * and hashing compare byte[] values by content rather than by identity. mutableCopy is the way to
 * get a writable map from a read-only one. put and putAll reject null keys and values before
 * anything is stored.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY;
    /**
     * Guards every write method through checkMutable. The no-arg constructor sets it to true, and
     * the copy constructor leaves it false.
     */
    public boolean mutable;

    static {
        EMPTY = new ImmutableLinkedMap();
        // EMPTY is made read-only right after it is built, so any write to it throws.
        EMPTY.mutable = false;
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    public ImmutableLinkedMap(Map map) {
        // Leaves mutable false, so a caller wanting a writable copy has to set the flag
        // afterwards, as mutableCopy does.
        super(map);
    }

    /**
     * Byte arrays are hashed by content: the seed is the array length, and each byte is added
     * after multiplying by 31. For {1,2} this gives 2, then 2*31+1=63, then 63*31+2=1955.
     * EnumValue is refused, and every other object uses its own hashCode.
     */
    public static int computeHash(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            Charset charset = ProtoInternal.UTF_8;
            int length = bArr.length;
            int i = length;
            for (int i2 = 0; i2 < length; i2++) {
                i = (i * 31) + bArr[i2];
            }
            // A zero result becomes 1. For example, an empty array starts at length 0 and would
            // otherwise hash to 0.
            if (i == 0) {
                return 1;
            }
            return i;
        } else if (obj instanceof EnumValue) {
            throw new UnsupportedOperationException();
        } else {
            return obj.hashCode();
        }
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final ImmutableLinkedMap mutableCopy() {
        // An empty source skips copying and yields a fresh writable map.
        if (isEmpty()) {
            return new ImmutableLinkedMap();
        }
        ImmutableLinkedMap immutableLinkedMap = new ImmutableLinkedMap(this);
        immutableLinkedMap.mutable = true;
        return immutableLinkedMap;
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map returns the shared immutable empty set rather than a live view.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            // Differing sizes end the comparison before any entry is looked at.
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object obj2 = map.get(entry.getKey());
                // Two byte[] values match by content through Arrays.equals. Any other value uses
                // its own equals against the other map's value.
                if (value instanceof byte[] && obj2 instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                        return false;
                    }
                } else if (!value.equals(obj2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums, over all entries, the key hash XOR the value hash. The sum does not depend on
        // insertion order, which matches equals ignoring order.
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            int keyHash = computeHash(entry.getKey());
            i += computeHash(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = ProtoInternal.UTF_8;
        // Calling getClass throws NullPointerException for a null key or value before super.put
        // stores anything.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every key and value is checked before super.putAll runs, so a single null rejects the
        // whole batch and leaves the map unchanged.
        for (Object obj : map.keySet()) {
            Charset charset = ProtoInternal.UTF_8;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}
