package app.core;

/**
 * The decoder registry a session uses.
 */
public final class RendererInstance {
}
