/*
 * Wraps the sequence's own iterator and stops after at most 30 items. The counter left goes down
 * with each next, so the source is never advanced past that limit.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the first 30 items of a BoundedSequence's sequence (kotlin.sequences' TakeSequence
 * iterator).
 */
public final class BoundedIterator implements Iterator {
    private final Iterator source;
    /**
     * Counts down from 30, and each successful next uses one.
     */
    private int left = 30;

    public BoundedIterator(BoundedSequence sequence) {
        this.source = sequence.sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && source.hasNext();
    }

    @Override
    public Object next() {
        // This checks only the limit; once the source runs out, its own next decides what happens.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return source.next();
    }
}
