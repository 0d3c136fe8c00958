package app.core;

/**
 * An entry of a ProviderRegistry, found under its key (a message encoding name).
 */
public interface ProviderSpec {
    String key();
}
