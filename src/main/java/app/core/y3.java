package app.core;

/**
 * Buffer of timestamps kept for a time window.
 */
public final class y3 {
}
