package app.core;

/**
 * TLS client-credential features a channel supports.
 */
public enum ClientAuthMode {
    MTLS,
    CUSTOM_MANAGERS
}
