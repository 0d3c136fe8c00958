package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a linked list of fixed-size slot arrays (kotlinx.coroutines' internal Segment):
 * numbered by id, linked to its neighbours, and removed once every slot is cleaned and no pointer
 * refers to it.
 */
public abstract class LinkedSegment {
    private static final int POINTERS_SHIFT = 16;

    public final long id;
    public final AtomicReference<LinkedSegment> prev;
    public final AtomicReference<LinkedSegment> next = new AtomicReference<>();
    // Cleaned slots in the low bits, pointers to this segment above POINTERS_SHIFT.
    public final AtomicInteger cleanedAndPointers;

    public LinkedSegment(long id, LinkedSegment prev, int pointers) {
        this.id = id;
        this.prev = new AtomicReference<>(prev);
        this.cleanedAndPointers = new AtomicInteger(pointers << POINTERS_SHIFT);
    }

    public abstract int getSegmentSize();

    public abstract void onSlotClosed(int index, CoroutineContext context);

    public final boolean isRemoved() {
        return cleanedAndPointers.get() == getSegmentSize() && next.get() != null;
    }

    /** Counts one more cleaned slot; the last one unlinks the segment. */
    public final void onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == getSegmentSize()) {
            remove();
        }
    }

    /** Links prev and next past this segment; the tail stays, as new segments are added after it. */
    public final void remove() {
        LinkedSegment after = next.get();
        if (after == null) {
            return;
        }
        LinkedSegment before = prev.get();
        after.prev.set(before);
        if (before != null) {
            before.next.compareAndSet(this, after);
        }
    }
}
