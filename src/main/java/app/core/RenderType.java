package app.core;

/**
 * The deadline or authority kind a session is set to.
 */
public final class RenderType {
}
