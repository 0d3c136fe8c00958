package app.core;

/**
 * A window of length bytes starting at offset in a shared array. The bytes are not copied.
 */
public final class ByteStringSlice {
    public static final ByteStringSlice EMPTY = new ByteStringSlice(new byte[0], 0, 0);
    public final byte[] bytes;
    private final int offset;
    private final int length;

    public ByteStringSlice(byte[] bytes, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length + ", array " + bytes.length);
        }
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public final int offset() {
        return this.offset;
    }

    public final int size() {
        return this.length;
    }
}
