package app.core;

/**
 * Publishes a helper's new picker and state on the channel's synchronization context. Updates from
 * a replaced helper, or after a panic, are ignored; SHUTDOWN is not passed on as a state.
 */
public final class PickerUpdateTask implements Runnable {
    public final ChannelHelper helper;
    public final CallPicker picker;
    public final ConnectivityState state;
    public final int kind;

    public PickerUpdateTask(ChannelHelper helper, CallPicker picker, ConnectivityState state, int kind) {
        this.helper = helper;
        this.picker = picker;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChannelImpl impl = this.helper.impl;
        if (impl.lbHelper != this.helper || impl.panicked) {
            return;
        }
        impl.pickerState.updatePicker(this.picker);
        if (this.state != ConnectivityState.SHUTDOWN) {
            impl.logger.log(2, "Entering " + this.state + " state with picker: " + this.picker);
            impl.stateListener.notifyState(this.state);
        }
    }
}
