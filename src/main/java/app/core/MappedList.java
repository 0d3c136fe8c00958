/*
 * Read-through list view that applies the mapper to source elements on get, remove and iteration,
 * while size and emptiness come straight from the source.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class MappedList extends AbstractList implements RandomAccess, Serializable {
    public final ItemMapper mapper;
    public final List source;

    public MappedList(List list, ItemMapper itemMapper) {
        // getClass throws NullPointerException if the source list is null.
        list.getClass();
        this.source = list;
        this.mapper = itemMapper;
    }

    @Override
    public final Object get(int i) {
        // The mapper runs on every access, and no mapped value is cached.
        return this.mapper.apply(this.source.get(i));
    }

    @Override
    public final boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new MappedListIterator(this, this.source.listIterator(i), 0);
    }

    @Override
    public final Object remove(int i) {
        // Removes from the source and returns the mapped form of the removed element.
        return this.mapper.apply(this.source.remove(i));
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Clearing the source's subList removes the range from the backing list directly.
        this.source.subList(i, i2).clear();
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
