/*
 * Groups a SourceStream and a SinkStream with a fresh 64-byte ByteBlock buffer, a running byte
 * count and closed, finished and flushed flags.
 */
package app.core;

public final class ChunkState {
    public boolean closed;

    public final ByteBlock buffer;
    public long byteCount;
    public boolean finished;
    public boolean flushed;

    public final SinkStream sink;
    public final SourceStream source;

    public ChunkState(SourceStream source, SinkStream sink) {
        this.source = source;
        this.sink = sink;
        this.buffer = new ByteBlock(new byte[64], 64);
    }
}
