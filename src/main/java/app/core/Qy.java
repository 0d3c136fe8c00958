package app.core;

/**
 * An element type that the copied code only sizes arrays by (LazyListFactory kind 1); no member of
 * it is called.
 */
public interface Qy {
}
