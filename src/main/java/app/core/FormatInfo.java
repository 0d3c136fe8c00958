package app.core;

/**
 * The message encoding a session uses.
 */
public final class FormatInfo {
}
