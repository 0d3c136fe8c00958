package app.core;

/**
 * Callback set on a StreamSink.
 */
public interface StreamCallback {
}
