package app.core;

/**
 * A service feature that a request needs.
 */
public final class RendererInfo {
}
