package app.core;

/**
 * An immutable run of bytes: okio's ByteString under the name the copied code uses.
 */
public class ByteBlock extends okio.ByteString {
    public ByteBlock(byte[] data) {
        super(data);
    }

    /**
     * The first size bytes of data (ChunkState's 64-byte scratch block).
     */
    public ByteBlock(byte[] data, int size) {
        super(java.util.Arrays.copyOf(data, size));
    }
}
