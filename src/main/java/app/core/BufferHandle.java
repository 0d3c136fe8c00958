package app.core;

import java.io.Closeable;

public final class BufferHandle implements Closeable, AutoCloseable {
    public Sink2 buffer;

    @Override
    public final void close() {
        if (this.buffer != null) {
            this.buffer = null;
            return;
        }
        throw new IllegalStateException("not attached to a buffer");
    }
}
