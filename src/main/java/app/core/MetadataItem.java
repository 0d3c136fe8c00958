package app.core;

/**
 * Metadata given to a session.
 */
public final class MetadataItem {
}
