/*
 * Exposes the remaining bytes of a ByteBuffer as an okio Source and hands them out in chunks no
 * larger than the size each caller asks for.
 */
package app.core;

import java.nio.ByteBuffer;
import okio.Buffer;
import okio.Timeout;

public final class ByteBufferSource implements AutoCloseable, okio.Source {
    public final ByteBuffer buffer;
    public final int capacity;

    public ByteBufferSource(ByteBuffer byteBuffer) {
        // A slice shares the bytes but keeps its own position and limit. Index 0 is the input's
        // current position, so reads here never move the caller's buffer.
        ByteBuffer slice = byteBuffer.slice();
        this.buffer = slice;
        this.capacity = slice.capacity();
    }

    @Override
    public final long read(Buffer buffer, long byteCount) throws java.io.IOException {
        ByteBuffer byteBuffer = this.buffer;
        // Once every byte has been consumed, -1 signals end of data.
        if (byteBuffer.position() == this.capacity) {
            return -1L;
        }
        // Example: capacity 10, position 8 and byteCount 5 give 13, which is clamped to 10, so two
        // bytes are written.
        int position = (int) (byteBuffer.position() + byteCount);
        int i = this.capacity;
        if (position > i) {
            position = i;
        }
        byteBuffer.limit(position);
        return buffer.write(byteBuffer);
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
    }
}
