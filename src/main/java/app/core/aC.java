package app.core;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Walks a sequence once (the iterator R8 named aC).
 */
public final class aC implements Iterator {
    private final Iterator iterator;

    public aC(Sequence sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }
}
