package app.core;

/**
 * Holds the config selector that calls on the channel are routed by; null means none yet.
 */
public final class ResolverWrapper {
    public volatile Object configSelector;

    public final void reset(Object configSelector) {
        this.configSelector = configSelector;
    }
}
