package app.core;

/**
 * A byte array read from a position, like media3's ParsableByteArray.
 */
public final class ParsableBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableBuffer(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /**
     * Reads data from the start, up to limit.
     */
    public final void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public final void setPosition(int position) {
        if (position < 0 || position > this.limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public final int readInt() {
        byte[] data = this.data;
        int p = this.position;
        this.position = p + 4;
        return ((data[p] & 0xFF) << 24) | ((data[p + 1] & 0xFF) << 16) | ((data[p + 2] & 0xFF) << 8) | (data[p + 3] & 0xFF);
    }

    public final long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    /**
     * Reads an unsigned 32-bit value, as a long.
     */
    public final long readUnsignedLong() {
        return readUnsignedInt();
    }

    /**
     * Reads a 64-bit value.
     */
    public final long readLong() {
        long high = readUnsignedInt();
        return (high << 32) | readUnsignedInt();
    }

    /**
     * Skips bytes.
     */
    public final void O(int count) {
        setPosition(this.position + count);
    }
}
