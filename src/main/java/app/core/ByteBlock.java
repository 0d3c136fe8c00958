package app.core;

/**
 * An immutable run of bytes: okio's ByteString under the name the copied code uses.
 */
public class ByteBlock extends okio.ByteString {
    public ByteBlock(byte[] data) {
        super(data);
    }
}
