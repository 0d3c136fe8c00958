package app.core;

import java.nio.ByteBuffer;

/**
 * A buffer a sample is read into: flags, u the sample time, s the data.
 */
public class zn {
    public int flags;
    public long u;
    public ByteBuffer s;

    /** Adds a flag. */
    public final void c(int flag) {
        this.flags |= flag;
    }

    /** Makes room for length bytes of data after the current position. */
    public final void v(int length) {
        ByteBuffer data = this.s;
        if (data == null) {
            this.s = ByteBuffer.allocate(length);
            return;
        }
        int required = data.position() + length;
        if (data.capacity() >= required) {
            return;
        }
        ByteBuffer bigger = ByteBuffer.allocate(required);
        bigger.order(data.order());
        data.flip();
        bigger.put(data);
        this.s = bigger;
    }
}
