/*
 * A single shared iterator that has no elements from the start.
 */
package app.core;

import java.util.NoSuchElementException;

/**
 * An iterator over nothing.
 */
public final class EmptyObjIterator extends ObjIterator {
    public static final EmptyObjIterator INSTANCE = new EmptyObjIterator();

    private EmptyObjIterator() {
        super(0);
    }

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        // Every call to next throws, since hasNext is always false.
        throw new NoSuchElementException();
    }
}
