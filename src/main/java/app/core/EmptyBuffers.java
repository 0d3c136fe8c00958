/*
 * Shares one zero-length ByteRange over an empty array as a constant.
 */
package app.core;

public abstract class EmptyBuffers {
    public static final ByteRange EMPTY = new ByteRange(new byte[0], 0, 0);
}
