package app.core;

/**
 * Iterator over an immutable list.
 */
public final class YF {
}
