/*
 * Gives the lists of message fields a freeze switch. Every bulk or single change calls
 * ensureIsMutable before it reaches AbstractList, so setting isMutable to false makes the list
 * read-only. Subclasses supply get and size, plus the index-based add, set and remove that
 * AbstractList's defaults end up calling.
 */
package app.core;

import java.util.AbstractList;
import java.util.Collection;

/**
 * List of a message field that can be frozen: once isMutable is false every change throws
 * UnsupportedOperationException.
 */
public abstract class AbstractProtobufList extends AbstractList implements ProtoList {
    /**
     * Lists built with the no-argument constructor start true. Setting the field to false freezes
     * the list, and no method here sets it back.
     */
    public boolean isMutable;

    protected AbstractProtobufList() {
        this(true);
    }

    protected AbstractProtobufList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public final void ensureIsMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        ensureIsMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureIsMutable();
        return super.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        return super.addAll(index, collection);
    }

    @Override
    public void clear() {
        ensureIsMutable();
        super.clear();
    }

    @Override
    public boolean remove(Object element) {
        // The check runs before the lookup, so a frozen list throws even when the element is
        // absent.
        ensureIsMutable();
        // Finds the first element equal to the argument and removes only that one through the
        // index-based remove, which the subclass must implement.
        int index = indexOf(element);
        if (index == -1) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection collection) {
        ensureIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        ensureIsMutable();
        return super.retainAll(collection);
    }
}
