package app.core;

/**
 * Traces one stream; the default does nothing.
 */
public class CallTracer {
    /** The stream was created. */
    public void start() {
    }
}
