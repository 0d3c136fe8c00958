/*
 * Gives a lazy slice of another ItemSequence. Each iterator takes a fresh source iterator, skips
 * items until position reaches start, then yields items while position is below end. A source
 * shorter than start yields nothing. window narrows the slice without reading the source.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The items of sequence from position start up to, not including, end (kotlin.sequences'
 * SubSequence).
 */
public final class SubRangeSequence implements ItemSequence, OffsetSequence {
    public final ItemSequence sequence;
    public final int start;
    public final int end;

    public SubRangeSequence(ItemSequence sequence, int start, int end) {
        // start equal to end is allowed and gives an empty slice.
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("start " + start + ", end " + end);
        }
        this.sequence = sequence;
        this.start = start;
        this.end = end;
    }

    @Override
    public ItemSequence asSequence() {
        return this;
    }

    @Override
    public ItemSequence window(int n) {
        // Drops n more items. With start 2 and end 5, window(1) covers positions 3 to 5, while
        // window(3) gives the empty sequence.
        return n >= end - start ? EmptyItemSequence.INSTANCE : new SubRangeSequence(sequence, start + n, end);
    }

    @Override
    public Iterator iterator() {
        Iterator source = sequence.iterator();
        return new Iterator() {
            private int position = 0;

            private void skip() {
                while (position < start && source.hasNext()) {
                    source.next();
                    position++;
                }
            }

            @Override
            public boolean hasNext() {
                // The skipping runs lazily, on the first call to hasNext or next.
                skip();
                // Iteration stops at end, or earlier if the source runs out.
                return position < end && source.hasNext();
            }

            @Override
            public Object next() {
                skip();
                if (position >= end) {
                    throw new NoSuchElementException();
                }
                position++;
                return source.next();
            }
        };
    }
}
