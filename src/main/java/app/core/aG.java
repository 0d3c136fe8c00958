package app.core;

/**
 * Base of the immutable lists; b is the shared empty iterator.
 */
public abstract class aG {
    public static final YF b = new YF();

    /** A new list builder. */
    public static Copyable o() {
        return new Copyable(4);
    }
}
