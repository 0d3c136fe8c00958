/*
 * Keeps attributes in a read-only copy held in an IdentityHashMap, so keys match by reference, not
 * by equals.
 */
package app.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Read-only key/value attributes of a resolution result or transport.
 */
public final class Attributes {
    public final Map data;

    public Attributes(Map data) {
        this.data = Collections.unmodifiableMap(new IdentityHashMap(data));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Attributes)) {
            return false;
        }
        Map other = ((Attributes) obj).data;
        if (this.data.size() != other.size()) {
            return false;
        }
        for (Object o : this.data.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Looks keys up in the other map, which is also an identity map, so only the same key
            // objects count as matches.
            if (!other.containsKey(e.getKey()) || !Objects.equals(e.getValue(), other.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (Object o : this.data.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Keys hash by identity to agree with the identity key matching; summing the entry
            // hashes makes the result independent of iteration order.
            h += System.identityHashCode(e.getKey()) ^ Objects.hashCode(e.getValue());
        }
        return h;
    }

    @Override
    public final String toString() {
        return this.data.toString();
    }
}
