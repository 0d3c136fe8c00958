/*
 * Wraps a mutable HashSet and defines equality and hashing by the set's contents. equals requires
 * exactly the same class. Changing items while a wrapper sits in a hash-based collection changes
 * its hash.
 */
package app.core;

import java.util.HashSet;

public final class UniqueItemSet {
    public final HashSet items = new HashSet();

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && UniqueItemSet.class == obj.getClass()) {
                return this.items.equals(((UniqueItemSet) obj).items);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }
}
