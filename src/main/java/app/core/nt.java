package app.core;

/**
 * Holds the format read from a sample stream (c).
 */
public final class nt {
    public Xz c;
}
