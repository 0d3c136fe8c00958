package app.core;

/**
 * Shared instance created on first use by MapIterator.
 */
public final class qY {
    public static qY c_2;
    public final int capacity;

    public qY(int capacity) {
        this.capacity = capacity;
    }
}
