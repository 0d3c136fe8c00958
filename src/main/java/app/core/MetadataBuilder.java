package app.core;

/**
 * Collects the values that metadata entries contribute.
 */
public class MetadataBuilder {
}
