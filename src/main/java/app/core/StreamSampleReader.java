/*
 * A Jp0 sink that consumes input without keeping it. Reads go into one reusable scratch buffer and
 * are overwritten by the next read. The sample-metadata, format and f callbacks do nothing.
 */
package app.core;

import java.io.EOFException;

public final class StreamSampleReader implements Jp0
{
    /**
     * Caps each read at 4096 bytes; every read overwrites its contents.
     */
    public final byte[] buffer;
    
    public StreamSampleReader() {
        this.buffer = new byte[4096];
    }
    
    /**
     * Only the byte count n reaches the buffer's O; n2 is ignored.
     */
    @Override
    public final void c(final ParsableBuffer parsableBuffer, final int n, final int n2) {
        parsableBuffer.O(n);
    }
    
    @Override
    public final void e(final int n, final ParsableBuffer parsableBuffer) {
        Concat.b(this, parsableBuffer, n);
    }
    
    /**
     * Reads at most min(4096, n) bytes, so a request for 10000 bytes takes several calls. At end
     * of input it returns -1 when b allows it, and otherwise throws EOFException, which escapes
     * undeclared through sneakyThrow.
     */
    @Override
    public final int a(final an reader, final int n, final boolean b) {
        try {
            final byte[] buffer = this.buffer;
            final int k = reader.z(buffer, 0, Math.min(buffer.length, n));
            if (k == -1) {
                if (b) {
                    return -1;
                }
                throw new EOFException();
            }
            else {
                return k;
            }
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Behaves exactly like a.
     */
    @Override
    public final int b(final an reader, final int n, final boolean b) {
        return this.a(reader, n, b);
    }
    
    @Override
    public final void d(final long n, final int n2, final int n3, final int n4, final Ip0 ip0) {
    }
    
    @Override
    public final void g(final Xz format) {
    }
    
    @Override
    public final void f(final long n) {
    }
    
    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
}
