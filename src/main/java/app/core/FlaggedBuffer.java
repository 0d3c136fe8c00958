package app.core;

/**
 * A buffer with a set of flags (end of stream, key frame, ...).
 */
public abstract class FlaggedBuffer {
    public int flags;

    public FlaggedBuffer(int flags) {
        this.flags = flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
