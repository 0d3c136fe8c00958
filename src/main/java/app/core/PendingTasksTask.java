package app.core;

/**
 * Runs on the channel's synchronization context for a helper: asks for a fresh resolution unless
 * the helper was replaced meanwhile.
 */
public final class PendingTasksTask implements Runnable {
    public final ChannelHelper helper;
    public final int kind;

    public PendingTasksTask(ChannelHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChannelImpl impl = this.helper.impl;
        if (impl.lbHelper != this.helper) {
            return;
        }
        impl.setRefreshing(true);
    }
}
