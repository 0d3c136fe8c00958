package app.core;

import java.util.Iterator;
import java.util.Set;

/**
 * Argument checks, the mapping of wire numbers to 1-based enum codes, and Set equality and hashing.
 */
public final class IntCodes {
    private IntCodes() {
    }

    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void require(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    /** Set.equals: same size and every element of the other set contained in this one. */
    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set other = (Set) obj;
        try {
            return set.size() == other.size() && set.containsAll(other);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    /** Set.hashCode: the sum of the element hashes, null counting as 0. */
    public static int setHashCode(Set set) {
        int hash = 0;
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Object element = it.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
