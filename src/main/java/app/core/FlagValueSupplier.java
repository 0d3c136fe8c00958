package app.core;

/**
 * Supplies the current value of one flag.
 */
public interface FlagValueSupplier {
    Object get();
}
