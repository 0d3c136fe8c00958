package app.core;

/**
 * A fixed-capacity circular buffer (Kotlin's RingBuffer): size elements are kept from startIndex
 * on, wrapping at capacity.
 */
public final class RingBuffer {
    public final Object[] buffer;
    public final int capacity;
    public int startIndex;
    public int size;

    /** Starts with the first filledSize slots of buffer as its elements. */
    public RingBuffer(Object[] buffer, int filledSize) {
        if (filledSize < 0 || filledSize > buffer.length) {
            throw new IllegalArgumentException("ring buffer filled size should not be negative or greater than capacity, but was " + filledSize);
        }
        this.buffer = buffer;
        this.capacity = buffer.length;
        this.size = filledSize;
    }
}
