/*
 * Collection view that passes iteration, size and contains straight to the backing collection, so
 * it always shows that collection's current contents.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Collection view that reads through to a backing collection.
 */
public class BaseCollection extends AbstractCollection {
    public final Collection backing;
    public final int kind;

    public BaseCollection(Collection backing, int kind) {
        this.backing = backing;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return this.backing.iterator();
    }

    @Override
    public int size() {
        return this.backing.size();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backing.contains(obj);
    }
}
