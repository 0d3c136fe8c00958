package app.core;

/**
 * The channel's connectivity state; once SHUTDOWN it no longer changes.
 */
public final class StateListener {
    public volatile ConnectivityState state = ConnectivityState.IDLE;

    public final void notifyState(ConnectivityState newState) {
        LifecycleScopes.checkNotNull(newState, "newState");
        if (this.state != newState && this.state != ConnectivityState.SHUTDOWN) {
            this.state = newState;
        }
    }
}
