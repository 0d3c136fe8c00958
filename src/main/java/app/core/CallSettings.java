package app.core;

import java.util.concurrent.Executor;

/**
 * Per-call options: whether to wait for a ready transport instead of failing fast, and the executor
 * for the call's callbacks (null for the channel's).
 */
public final class CallSettings {
    public Boolean waitForReady;
    public Executor executor;
}
