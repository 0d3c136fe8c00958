package app.core;

import java.util.concurrent.ScheduledExecutorService;

/**
 * What a load balancer is given by its channel: executors, logging, subchannel creation and the
 * way to publish a new state and picker.
 */
public abstract class BalancerHelper {
    public abstract ScheduledExecutorService getScheduledExecutorService();

    public abstract SynchronizationContext getSynchronizationContext();

    public abstract void runPendingTasks();

    public abstract void updateBalancingState(ConnectivityState newState, CallPicker newPicker);

    public abstract Subchannel createSubchannel(SubchannelArgs args);

    public abstract ChannelLogger getChannelLogger();
}
