package app.core;

import java.util.ListIterator;

/**
 * Walks the backing list of a WrappedList and hands out each element through the list's mapper
 * (Guava's TransformedListIterator). Moving and removing act on the backing list; set and add are
 * not supported.
 */
public final class WrappedListIterator implements ListIterator {
    public final WrappedList owner;
    public final ListIterator backing;
    public final int kind;

    public WrappedListIterator(WrappedList owner, ListIterator backing, int kind) {
        this.owner = owner;
        this.backing = backing;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public Object next() {
        return owner.mapper.apply(backing.next());
    }

    @Override
    public boolean hasPrevious() {
        return backing.hasPrevious();
    }

    @Override
    public Object previous() {
        return owner.mapper.apply(backing.previous());
    }

    @Override
    public int nextIndex() {
        return backing.nextIndex();
    }

    @Override
    public int previousIndex() {
        return backing.previousIndex();
    }

    @Override
    public void remove() {
        backing.remove();
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException("set");
    }

    @Override
    public void add(Object element) {
        throw new UnsupportedOperationException("add");
    }
}
