/*
 * Wraps a MappedList's source iterator and applies the list's mapper to each element it passes.
 * Positions, indices and removal are the source's own, so the mapped view always lines up with the
 * source list. The mapper is read from the list on every call rather than stored here.
 */
package app.core;

import java.util.ListIterator;

/**
 * List iterator over a MappedList: moves the source iterator and maps each element it passes.
 * Removal goes through to the source; set and add are refused.
 */
public final class MappedListIterator implements ListIterator {
    public final MappedList list;
    public final ListIterator source;
    public final int kind;

    public MappedListIterator(MappedList list, ListIterator source, int kind) {
        this.list = list;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        // Nothing is cached, so moving back and forth over the same element calls the mapper again
        // each time.
        return this.list.mapper.apply(this.source.next());
    }

    @Override
    public final boolean hasPrevious() {
        return this.source.hasPrevious();
    }

    @Override
    public final Object previous() {
        return this.list.mapper.apply(this.source.previous());
    }

    @Override
    public final int nextIndex() {
        // Indices pass through unchanged because mapping is one element to one element, so
        // position n in the view is position n in the source.
        return this.source.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return this.source.previousIndex();
    }

    @Override
    public final void remove() {
        // Removes the element last returned by next or previous from the source list itself; the
        // order rules of ListIterator.remove are left to the source.
        this.source.remove();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
