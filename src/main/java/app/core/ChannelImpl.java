package app.core;

import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

/**
 * A managed channel's state: its executors, the balancer helper in charge, the picker that
 * pending calls wait on (pickerState), its config, logging and connectivity state, and the panic
 * and termination flags.
 */
public final class ChannelImpl {
    public static final Logger LOG = Logger.getLogger(ChannelImpl.class.getName());
    public final LogId logId = LogId.allocate(ChannelImpl.class, null);
    public final ChannelLogger logger = new ChannelLogger(this.logId);
    public final SynchronizationContext syncContext = new SynchronizationContext(new PanicHandler(this));
    public final ScheduledExecutorService scheduledExecutor;
    public final RequestDispatcher pickerState;
    public final ResolverWrapper resolverWrapper = new ResolverWrapper();
    public final StateListener stateListener = new StateListener();
    public ChannelHelper lbHelper;
    public CallPicker errorPicker;
    public boolean panicked;
    public boolean refreshing;
    public boolean terminated;

    public ChannelImpl(ScheduledExecutorService scheduledExecutor, RequestDispatcher pickerState) {
        this.scheduledExecutor = scheduledExecutor;
        this.pickerState = pickerState;
    }

    /**
     * Drops the balancer helper, so updates it still sends are ignored.
     */
    public final void shutdownLoadBalancer(boolean channelIsActive) {
        this.syncContext.drain();
        this.lbHelper = null;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
