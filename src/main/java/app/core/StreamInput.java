package app.core;

/**
 * Input an extractor reads from.
 */
public abstract class StreamInput {
}
