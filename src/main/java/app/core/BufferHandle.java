/*
 * Holds a detachable okio Buffer. Closing it clears the reference, and a second close, or a close
 * before any buffer was attached, throws IllegalStateException.
 */
package app.core;

import java.io.Closeable;
import okio.Buffer;

public final class BufferHandle implements Closeable, AutoCloseable {
    public Buffer buffer;

    @Override
    public final void close() {
        if (this.buffer != null) {
            this.buffer = null;
            return;
        }
        throw new IllegalStateException("not attached to a buffer");
    }
}
