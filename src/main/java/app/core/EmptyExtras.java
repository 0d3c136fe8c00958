/*
 * Stateless singleton value: every instance equals every other and hashes to 0. Loading the class
 * also calls Constants.intToKey for 0, 1 and 2.
 */
package app.core;

public final class EmptyExtras {
    public static final EmptyExtras EMPTY = new EmptyExtras();

    static {
        Constants.intToKey(0);
        Constants.intToKey(1);
        Constants.intToKey(2);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other type, or null, is unequal; there are no fields to compare, so any EmptyExtras
        // is equal.
        if (!(obj instanceof EmptyExtras)) {
            return false;
        }
        ((EmptyExtras) obj).getClass();
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 0;
    }
}
