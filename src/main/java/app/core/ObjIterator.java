/*
 * Base for iterators whose remove always throws; the int constructor argument is ignored.
 */
package app.core;

import java.util.Iterator;

/**
 * An iterator that cannot remove.
 */
public abstract class ObjIterator implements Iterator {
    public ObjIterator(int unused) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
