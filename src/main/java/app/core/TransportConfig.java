package app.core;

/**
 * A channel builder that hands most settings on to the builder getTimer returns.
 */
public abstract class TransportConfig {
    public abstract ChannelBuilderBase getTimer();
}
