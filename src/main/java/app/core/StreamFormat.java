package app.core;

/**
 * Format a StreamSink is configured with.
 */
public class StreamFormat {
}
