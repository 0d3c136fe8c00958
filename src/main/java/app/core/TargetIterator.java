/*
 * Turns an iterator of map entries into an iterator of their keys; hasNext and remove go straight
 * to the wrapped iterator, so remove drops the whole entry.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the keys of a sorted map's entries.
 */
public final class TargetIterator implements Iterator {
    public final Iterator delegate;

    public TargetIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return ((Map.Entry) this.delegate.next()).getKey();
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
