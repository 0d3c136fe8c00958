package app.core;

/**
 * Options of one call.
 */
public final class Options {
}
