package app.core;

/**
 * Constants of a semaphore's waiting queue (kotlinx.coroutines' SemaphoreKt).
 */
public final class SemaphoreSegments {
    /** Cells per segment, as kotlinx.coroutines.semaphore.segmentSize gives by default. */
    public static final int SIZE = 16;
    public static final SlotState CANCELLED = new SlotState("CANCELLED");

    private SemaphoreSegments() {
    }
}
