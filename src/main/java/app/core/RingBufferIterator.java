/*
 * Iterates a RingBuffer's elements in order from startIndex, wrapping modulo capacity. For
 * example, with capacity 4, start 3 and size 2 it yields slots 3 then 0. The size is captured at
 * construction.
 */
package app.core;

public final class RingBufferIterator extends AbstractIterator {
    public final RingBuffer this$0;

    public int count, index;
    public RingBufferIterator(RingBuffer ringBuffer) {
        super();
        this.this$0 = ringBuffer;
        count = ringBuffer.size;
        index = ringBuffer.startIndex;
    }
    @Override
    public final void computeNext() {
        if (count == 0) {
            // done
            state = 2;
        } else {
            nextValue = this$0.buffer[index];
            // ready
            state = 1;
            index = (index + 1) % this$0.capacity;
            count--;
        }
    }
}
