package app.core;

/**
 * Marks API options.
 */
public interface OptionsMarker {
}
