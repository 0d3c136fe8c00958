package app.core;

/**
 * The byte position a reader asks to continue from after a seek.
 */
public final class ReadPosition {
    public long position;
}
