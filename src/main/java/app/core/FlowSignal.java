package app.core;

/**
 * Set once a one-time process has completed.
 */
public class FlowSignal {
    public volatile boolean isComplete;
}
