package app.core;

/**
 * kotlinx.coroutines' hexAddress under the name the code calls.
 */
public final class Collectors {
    private Collectors() {
    }

    /** The identity hash code of obj in hex. */
    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
