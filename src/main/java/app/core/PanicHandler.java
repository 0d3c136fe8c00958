/*
 * Handles an exception that escapes the channel's synchronization context: it always logs it, and
 * on the first such exception moves the channel into failure by shutting down the load balancer,
 * stopping refreshing, installing an error picker built from the throwable, resetting the resolver
 * wrapper and announcing TRANSIENT_FAILURE.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PanicHandler implements Thread.UncaughtExceptionHandler {
    public final ChannelImpl owner;

    public PanicHandler(ChannelImpl channelController) {
        this.owner = channelController;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        ChannelImpl.LOG.log(Level.SEVERE, "[" + this.owner.logId + "] Uncaught exception in the SynchronizationContext. Panic!", throwable);
        ChannelImpl channelController = this.owner;
        // The panicked flag makes the shutdown steps run once; later exceptions are only logged.
        if (channelController.panicked) {
            return;
        }
        channelController.panicked = true;
        channelController.shutdownLoadBalancer(true);
        this.owner.setRefreshing(false);
        ChannelImpl channelController2 = this.owner;
        // The error picker is kept on the owner as well as pushed to pickerState, so it stays in
        // place after this call.
        channelController2.errorPicker = new ErrorPicker(throwable);
        channelController2.pickerState.updatePicker(channelController2.errorPicker);
        this.owner.resolverWrapper.reset(null);
        this.owner.logger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
        this.owner.stateListener.notifyState(ConnectivityState.TRANSIENT_FAILURE);
    }
}
