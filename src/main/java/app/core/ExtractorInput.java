package app.core;

/**
 * Input an extractor reads from; readFully fills the given range, or returns false at the end of
 * input when that is allowed.
 */
public interface ExtractorInput {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
