/*
 * Input buffer for a media decoder that holds sample data, optional supplemental data, crypto
 * info, format and timestamp. bufferSize sets how storage is allocated: 1 for heap, 2 for direct,
 * and any other value means the buffer cannot be allocated or grown. ensureSpaceForWrite grows
 * data and keeps the bytes already written. flipBuffers switches both buffers from writing to
 * reading. clear2 resets the flags and both buffers so the object can be reused.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.decoder.CryptoInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DecoderInputBuffer extends FlaggedBuffer {
    /**
     * Allocation mode, not a byte count: 1 gives heap buffers, 2 gives direct buffers, and any
     * other value makes createBuffer throw.
     */
    public final int bufferSize;
    public final CryptoInfo cryptoInfo;
    public boolean clearedFlag;
    public ByteBuffer data;
    public Format format;
    public ByteBuffer supplementalData;
    public long timeUs;

    static {
        // Runs once, when the class is loaded.
        MediaLibraryInfo.registerModule("media3.decoder");
    }

    public DecoderInputBuffer(int i) {
        super(1);
        this.cryptoInfo = new CryptoInfo();
        this.bufferSize = i;
    }

    public void clear2() {
        this.flags = 0;
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).clear();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            ((Buffer) byteBuffer2).clear();
        }
        this.clearedFlag = false;
    }

    public final ByteBuffer createBuffer(int i) {
        int i2 = this.bufferSize;
        if (i2 == 1) {
            return ByteBuffer.allocate(i);
        }
        if (i2 == 2) {
            return ByteBuffer.allocateDirect(i);
        }
        ByteBuffer byteBuffer = this.data;
        // In any other mode nothing can be allocated, so the message compares current capacity
        // with the requested size; with data still null and a request of 512 it reads "Buffer too
        // small (0 < 512)".
        throw new BufferTooSmallException("Buffer too small (" + (byteBuffer == null ? 0 : byteBuffer.capacity()) + " < " + i + ")");
    }

    public final void ensureSpaceForWrite(int i) {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer == null) {
            this.data = createBuffer(i);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = byteBuffer.position();
        // The required size counts bytes already written: position 100 plus a request of 50 needs
        // capacity 150.
        int i2 = i + position;
        if (capacity >= i2) {
            this.data = byteBuffer;
            return;
        }
        ByteBuffer createBuffer = createBuffer(i2);
        // The replacement keeps the old byte order so multi-byte values read the same way.
        createBuffer.order(byteBuffer.order());
        // Flipping limits the copy to the bytes written so far; put places them at the start of
        // the new buffer and leaves its position after them, so writing carries on where it
        // stopped.
        if (position > 0) {
            ((Buffer) byteBuffer).flip();
            createBuffer.put(byteBuffer);
        }
        this.data = createBuffer;
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).flip();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            ((Buffer) byteBuffer2).flip();
        }
    }
}
