package app.core;

/**
 * Input a container extractor reads; in practice a StreamInput.
 */
public interface SeekableInput {
}
