package app.core;

/**
 * Supplies a value, possibly made on first use.
 */
public interface LazySupplier {
    Object get();
}
