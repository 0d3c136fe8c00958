package app.core;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

/**
 * A buffered byte source (okio's BufferedSource, which does the work): buffer is its buffer, and
 * readBytes reads a ByteBlock.
 */
public final class BufferedInput {
    public final BufferedSource source;
    public final Buffer buffer;

    public BufferedInput(BufferedSource source) {
        this.source = source;
        this.buffer = source.getBuffer();
    }

    public byte readByte() throws IOException {
        return this.source.readByte();
    }

    public void require(long byteCount) throws IOException {
        this.source.require(byteCount);
    }

    public ByteBlock readBytes(int byteCount) throws IOException {
        return new ByteBlock(this.source.readByteArray(byteCount));
    }
}
