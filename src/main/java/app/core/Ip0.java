package app.core;

/**
 * The encryption data of a sample.
 */
public final class Ip0 {
}
