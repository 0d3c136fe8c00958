/*
 * Sequential list view over a backing list. size, isEmpty and range removal go straight to the
 * backing list, while iteration wraps the backing list's iterator in a WrappedListIterator.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class WrappedList extends AbstractSequentialList implements Serializable {
    public final List backing;
    public final Mapper mapper;

    public WrappedList(List list, Mapper mapper) {
        // Fails at once with NullPointerException when the list is null.
        list.getClass();
        this.backing = list;
        this.mapper = mapper;
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new WrappedListIterator(this, this.backing.listIterator(i), 1);
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Clearing the sublist view removes those elements from the backing list itself.
        this.backing.subList(i, i2).clear();
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
