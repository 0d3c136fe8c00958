package app.core;

/**
 * A source of bytes; z reads up to length bytes into target and returns the count, or -1 at the
 * end of input.
 */
public interface an {
    int z(byte[] target, int offset, int length);
}
