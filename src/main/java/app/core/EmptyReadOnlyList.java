/*
 * A single shared list of length zero.
 */
package app.core;

/**
 * The immutable list with no elements.
 */
public final class EmptyReadOnlyList extends ReadOnlyList {
    public static final EmptyReadOnlyList INSTANCE = new EmptyReadOnlyList();

    @Override
    public Object get(int index) {
        // Every index is out of range, and the message names the index that was asked for.
        throw new IndexOutOfBoundsException("index " + index + ", size 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
