package app.core;

/**
 * Configuration of a data encoder: which encoder handles which type.
 */
public interface Converter {
}
