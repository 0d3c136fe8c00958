package app.core;

/**
 * Credentials of a channel; context is what per-call credentials are fetched with.
 */
public final class ChannelCredentials {
    public final Object context;

    public ChannelCredentials(Object context) {
        this.context = context;
    }
}
