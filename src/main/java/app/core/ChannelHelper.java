/*
 * Passes a balancer's helper calls to one ChannelImpl. The getters return its executor,
 * synchronization context and logger. The state-changing calls first call drain on the
 * synchronization context, then either queue a task on it or, when creating a subchannel, build a
 * SubchannelImpl.
 */
package app.core;

import java.util.concurrent.ScheduledExecutorService;

public final class ChannelHelper extends BalancerHelper {
    public final ChannelImpl impl;
    public ScopeRegistry pendingState;

    public ChannelHelper(ChannelImpl impl) { this.impl = impl; }

    @Override
    public final ScheduledExecutorService getScheduledExecutorService() { return this.impl.scheduledExecutor; }

    @Override
    public final SynchronizationContext getSynchronizationContext() { return this.impl.syncContext; }

    @Override
    public final void runPendingTasks() {
        ChannelImpl impl = this.impl;
        impl.syncContext.drain();
        impl.syncContext.execute(new PendingTasksTask(this, 20));
    }

    @Override
    public final void updateBalancingState(ConnectivityState newState, CallPicker newPicker) {
        ChannelImpl impl = this.impl;
        impl.syncContext.drain();
        // Both arguments are checked here, on the caller's thread, before the task is queued.
        LifecycleScopes.checkNotNull(newState, "newState");
        LifecycleScopes.checkNotNull(newPicker, "newPicker");
        impl.syncContext.execute(new PickerUpdateTask(this, newPicker, newState, 4));
    }

    @Override
    public final Subchannel createSubchannel(SubchannelArgs args) {
        ChannelImpl impl = this.impl;
        impl.syncContext.drain();
        // No subchannel is built once impl.terminated is set.
        LifecycleScopes.checkState("Channel is being terminated", !impl.terminated);
        return new SubchannelImpl(impl, args);
    }

    @Override
    public final ChannelLogger getChannelLogger() { return this.impl.logger; }
}
