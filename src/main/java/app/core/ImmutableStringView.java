/*
 * Wraps a MutableNodeList so callers can read items, values and children but cannot register
 * slices or change the list.
 */
package app.core;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only view of a string list. Reads go to the wrapped list; every change throws.
 */
public final class ImmutableStringView extends AbstractList implements MutableNodeList, RandomAccess {
    public final MutableNodeList list;

    public ImmutableStringView(MutableNodeList list) {
        this.list = list;
    }

    @Override
    public final Object get(int index) {
        return this.list.get(index);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Returns this view instead of a copy, since it cannot be changed through it; changes made to
     * the wrapped list still show.
     */
    @Override
    public final MutableNodeList snapshot() {
        return this;
    }

    @Override
    public final Object getValue(int index) {
        return this.list.getValue(index);
    }

    @Override
    public final List getChildren() {
        // Children are wrapped as well, so the returned list also refuses changes.
        return Collections.unmodifiableList(this.list.getChildren());
    }

    @Override
    public final void register(ByteStringSlice slice) {
        throw new UnsupportedOperationException();
    }
}
