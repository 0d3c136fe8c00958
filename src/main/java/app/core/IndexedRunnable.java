package app.core;

/**
 * A resolver callback run on the channel's synchronization context: kind 26 an error, kind 27 a
 * result. Callbacks for a helper that has been replaced are dropped.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final ResolverListener listener;
    public final Object argument;

    public IndexedRunnable(int kind, ResolverListener listener, Object argument) {
        this.kind = kind;
        this.listener = listener;
        this.argument = argument;
    }

    @Override
    public final void run() {
        ChannelImpl channel = this.listener.channel;
        if (channel.lbHelper != this.listener.listener) {
            return;
        }
        channel.setRefreshing(false);
        switch (this.kind) {
            case 26:
                channel.logger.log(3, "Failed to resolve name. status=" + this.argument);
                return;
            default:
                channel.logger.log(2, "Resolved address: " + ((ResolvedAddresses) this.argument).addresses);
                return;
        }
    }
}
