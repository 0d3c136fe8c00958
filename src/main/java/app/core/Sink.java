package app.core;

/**
 * Where a sample queue's DRM events go.
 */
public interface Sink {
}
