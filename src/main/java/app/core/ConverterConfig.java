package app.core;

/**
 * Settings of ValueConverter. The default one carries none.
 */
public final class ConverterConfig {
}
