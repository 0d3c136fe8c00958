package app.core;

/**
 * Makes a stream tracer for each new stream.
 */
public interface TracerHook {
    Object newTracer();
}
