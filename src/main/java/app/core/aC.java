/*
 * Adapts a Kotlin Sequence to a Java Iterator by forwarding both calls to one iterator obtained at
 * construction.
 */
package app.core;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Iterates over the values of a sequence.
 */
public final class aC implements Iterator {
    public final Iterator iterator;

    public aC(Sequence sequence) {
        // Obtained once, and shared by every call.
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        return this.iterator.next();
    }
}
