/*
 * Holds the one shared default ConverterConfig and cannot be instantiated.
 */
package app.core;

public final class ConverterDefaults {
    public static final ConverterConfig DEFAULT = new ConverterConfig();

    private ConverterDefaults() {
    }
}
