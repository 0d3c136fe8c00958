/*
 * Wraps an item sequence so it can be walked by a bounded iterator and windowed by offset, with
 * every window capped at the first 30 items.
 */
package app.core;

import java.util.Iterator;

public final class BoundedSequence implements ItemSequence, OffsetSequence {
    public final ItemSequence sequence;

    public BoundedSequence(ItemSequence itemSequence) {
        this.sequence = itemSequence;
    }

    @Override
    public final ItemSequence asSequence() {
        return this;
    }

    @Override
    public final Iterator iterator() {
        return new BoundedIterator(this);
    }

    // covers at most the first 30 items
    @Override
    public final ItemSequence window(int i) {
        // For example, window(5) spans offsets 5 up to the 30 limit of the wrapped sequence, and
        // window(30) gives the shared empty sequence.
        return i >= 30 ? EmptyItemSequence.INSTANCE : new SubRangeSequence(this.sequence, i, 30);
    }
}
