/*
 * Wraps a SessionFactory so that each session it creates comes back inside a DelegatingSession
 * tied to this forwarder.
 */
package app.core;

public final class ForwardingFactory extends ForwardingHandle {
    public final SessionFactory factory;
    public final ScopeRegistry transformer;

    public ForwardingFactory(SessionFactory factory, ScopeRegistry scopeRegistry) {
        this.factory = factory;
        this.transformer = scopeRegistry;
    }

    @Override
    public final PlaybackSession createSession(Rm mediaItem, OV timeline, Options options, Track[] trackArr) {
        // The inner session is created first, with the same arguments, and only then wrapped.
        return new DelegatingSession(this, this.factory.createSession(mediaItem, timeline, options, trackArr));
    }

    @Override
    public final SessionFactory delegate() {
        return this.factory;
    }
}
