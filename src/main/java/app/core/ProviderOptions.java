package app.core;

/**
 * Options handed to a SourceFactory.
 */
public interface ProviderOptions {
}
