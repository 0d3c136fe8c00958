package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a semaphore's waiting queue (kotlinx.coroutines' SemaphoreSegment): one cell per
 * waiting acquirer.
 */
public final class PermitSegment extends LinkedSegment {
    public final AtomicReferenceArray acquirers = new AtomicReferenceArray(SemaphoreSegments.SIZE);

    public PermitSegment(long id, PermitSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getSegmentSize() {
        return SemaphoreSegments.SIZE;
    }

    /** A cancelled acquirer's cell is marked and counted as cleaned. */
    @Override
    public void onSlotClosed(int index, CoroutineContext context) {
        acquirers.set(index, SemaphoreSegments.CANCELLED);
        onSlotCleaned();
    }
}
