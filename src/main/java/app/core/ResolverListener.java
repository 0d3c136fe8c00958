/*
 * Receives address-resolution outcomes and hands each one to the channel's syncContext as an
 * IndexedRunnable. The channel therefore handles errors and results on that context instead of on
 * the caller's thread.
 */
package app.core;

public final class ResolverListener extends ResolutionCallback {
    public final ChannelImpl channel;
    public final ChannelHelper listener;
    public final AddressResolver resolver;

    public ResolverListener(ChannelImpl channel, ChannelHelper listener, AddressResolver resolver) {
        this.channel = channel;
        this.listener = listener;
        LifecycleScopes.checkNotNull(resolver, "resolver");
        this.resolver = resolver;
    }

    @Override
    public void onError(CallStatus status) {
        // An error must carry a non-OK status, and an OK status fails this argument check.
        LifecycleScopes.checkArgument("the error status must not be OK", !status.isOk());
        this.channel.syncContext.execute(new IndexedRunnable(26, this, status));
    }

    @Override
    public void onResult(ResolvedAddresses update) {
        this.channel.syncContext.execute(new IndexedRunnable(27, this, update));
    }
}
