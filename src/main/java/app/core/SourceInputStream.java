/*
 * Adapts a byte source to java.io.InputStream, and each method casts the source according to kind.
 * In the Buffer form, reads drain bytes already in memory and close does nothing. In the
 * RealBufferedSource form, a read first refills the empty internal buffer with up to 8192 bytes
 * from upstream, and reads, available and transferTo throw IOException once the source is closed.
 * kind must match the runtime type of the object passed in, or the casts fail.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import okio.Buffer;
import kotlin.jvm.internal.Intrinsics;

// Kind 0 reads straight from a buffer, any other kind from a buffered source
public final class SourceInputStream extends InputStream implements AutoCloseable {
    
    public final int kind;
    public final ByteSourceBuffer source;

    public SourceInputStream(ByteSourceBuffer source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    
    @Override
    public final int available() throws IOException {
        switch (this.kind) {
            case 0:
                // size is a long, so clamping before the int cast keeps a buffer larger than
                // Integer.MAX_VALUE from wrapping to a negative count.
                return (int) Math.min(((Buffer) this.source).size, Integer.MAX_VALUE);
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (!realBufferedSource.closed) {
                    // Only bytes already buffered are counted, and this never reads from upstream.
                    return (int) Math.min(realBufferedSource.buffer.size, Integer.MAX_VALUE);
                }
                throw new IOException("closed");
        }
    }
    
    @Override
    public final void close() {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((RealBufferedSource) this.source).close();
                return;
        }
    }
    
    @Override
    public final String toString() {
        String text;
        switch (this.kind) {
            case 0:
                text = ((Buffer) this.source) + ".inputStream()";
                break;
            default:
                text = ((RealBufferedSource) this.source) + ".inputStream()";
                break;
        }
        return text;
    }
    
    private final void noop() {
    }
    
    @Override
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                Buffer sink2 = (Buffer) this.source;
                int i = -1;
                if (sink2.size > 0) {
                    // Masking with 255 maps signed bytes into 0..255 so that -1 stays reserved for
                    // end of stream. For example, the byte 0xFF is read as -1 and returned as 255.
                    i = sink2.readByte() & 255;
                }
                return i;
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (!realBufferedSource.closed) {
                    Buffer buffer = realBufferedSource.buffer;
                    // Upstream is read only when the buffer is empty, and an upstream result of -1
                    // ends the stream.
                    return (buffer.size != 0 || realBufferedSource.source.read(8192, buffer) != -1) ? buffer.readByte() & 255 : -1;
                }
                throw new IOException("closed");
        }
    }
    
    @Override
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(bytes, "sink");
                return ((Buffer) this.source).read(bytes, offset, length);
            default:
                Intrinsics.checkNotNullParameter(bytes, "data");
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (!realBufferedSource.closed) {
                    // The array length, offset and length go through checkOffsetAndCount before
                    // any byte is read.
                    ProfilePrefsDeleter.checkOffsetAndCount(bytes.length, offset, length);
                    Buffer sink2 = realBufferedSource.buffer;
                    // At most what is buffered after a single refill is copied, so fewer than
                    // length bytes can come back even before end of stream.
                    return (sink2.size != 0 || realBufferedSource.source.read(8192, sink2) != -1) ? sink2.read(bytes, offset, length) : -1;
                }
                throw new IOException("closed");
        }
    }
    
    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(outputStream, "out");
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (!realBufferedSource.closed) {
                    // Each loop pass writes the whole current buffer to the stream and adds its
                    // size to total. The loop ends when the buffer is empty and upstream returns
                    // -1.
                    long total = 0;
                    while (true) {
                        Buffer sink2 = realBufferedSource.buffer;
                        if (sink2.size == 0 && realBufferedSource.source.read(8192, sink2) == -1) {
                            return total;
                        }
                        long size = sink2.size;
                        total += size;
                        sink2.writeTo(outputStream, size);
                    }
                } else {
                    throw new IOException("closed");
                }
            default:
                // Only kind 1 takes the loop above, and every other kind uses InputStream's
                // default copy, which goes through read(byte[], int, int).
                return super.transferTo(outputStream);
        }
    }
    
}
