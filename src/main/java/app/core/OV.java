package app.core;

/**
 * Headers of a call.
 */
public final class OV {
}
