package app.core;

import java.util.Iterator;

/**
 * An immutable map sorted by key: insert and remove give a new map and leave this one as it was.
 * Iterators walk its entries in key order.
 */
public abstract class ImmutableTree implements Iterable {
    public abstract ImmutableTree insert(Object key, Object value);

    public abstract ImmutableTree remove(Object key);

    @Override
    public abstract Iterator iterator();

    /** Iterates from the first entry whose key is not below the given key. */
    public abstract Iterator iteratorFrom(Object key);
}
