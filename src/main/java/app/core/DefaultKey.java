/*
 * Walks a list by index in both directions without ever changing it. Position is the gap between
 * elements: next reads the element after it and previous reads the one before. The size is read
 * again on every hasNext call.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only list iterator over a list by index, starting before position.
 */
public final class DefaultKey extends ObjIterator implements ListIterator {
    public final List list;
    public int position;

    public DefaultKey(List list, int position) {
        super(0);
        // Passes position as both ends of an empty range, checked against the list size, before
        // anything is stored.
        LifecycleScopes.checkFromToIndex(position, position, list.size());
        this.list = list;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.list.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at position, then advances. Over a list of two, starting at 0, next yields
        // elements 0 and 1 and leaves position at 2.
        return this.list.get(this.position++);
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first and then reads, so previous called right after next returns that same
        // element.
        return this.list.get(--this.position);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        // Both writing calls throw, because this iterator only reads.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
