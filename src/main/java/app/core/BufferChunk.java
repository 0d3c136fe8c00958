/*
 * Immutable pairing of an integer id with a ByteBuffer, both set once at construction.
 */
package app.core;

import java.nio.ByteBuffer;

public final class BufferChunk {

    public final int id;

    public final ByteBuffer buffer;

    public BufferChunk(int id, ByteBuffer buffer) {
        this.id = id;
        this.buffer = buffer;
    }
}
