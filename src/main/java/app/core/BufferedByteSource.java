/*
 * Abstract closeable byte source whose subclasses read into an array slice, sharing pos, limit and
 * closed with them.
 */
package app.core;

import java.io.Closeable;

public abstract class BufferedByteSource implements Closeable {
    public int pos;
    public int limit;
    public boolean closed;

    public abstract int read(byte[] buffer, int offset, int length);
}
