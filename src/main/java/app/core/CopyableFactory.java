package app.core;

/**
 * Starts an empty Copyable list builder, with Guava's default room for four elements.
 */
public final class CopyableFactory {
    private CopyableFactory() {
    }

    public static Copyable create() {
        return new Copyable(4);
    }
}
