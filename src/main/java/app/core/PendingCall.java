package app.core;

/**
 * A stream made before a transport was picked. It remembers a cancel until finishCreation gives it
 * the real stream; a cancel before then also takes it off the dispatcher's pending calls.
 */
public final class PendingCall implements CallStream {
    public final RequestDispatcher dispatcher;
    public final CallArgs args;
    public final CallTracer[] tracers;
    public final CallContext context = CallContext.current();
    public CallStream realStream;
    public CallStatus pendingCancel;

    public PendingCall(RequestDispatcher dispatcher, CallArgs args, CallTracer[] tracers) {
        this.dispatcher = dispatcher;
        this.args = args;
        this.tracers = tracers;
    }

    /**
     * Hands over the real stream. Returns the task that passes a remembered cancel on to it, or
     * null when a real stream was already set.
     */
    public final StreamRunnable finishCreation(CallStream stream) {
        synchronized (this) {
            if (this.realStream != null) {
                return null;
            }
            this.realStream = stream;
        }
        return new StreamRunnable(this);
    }

    @Override
    public final void cancel(CallStatus status) {
        CallStream real;
        synchronized (this) {
            real = this.realStream;
            if (real == null) {
                this.pendingCancel = status;
            }
        }
        if (real != null) {
            real.cancel(status);
            return;
        }
        RequestDispatcher dispatcher = this.dispatcher;
        synchronized (dispatcher.lock) {
            boolean removed = dispatcher.pendingCalls.remove(this);
            // The last pending call going away makes the transport idle, and terminated when it
            // was already shut down.
            if (removed && !dispatcher.hasPendingCalls()) {
                dispatcher.syncContext.executeLater(dispatcher.queueMedium);
                if (dispatcher.terminationStatus != null && dispatcher.queueLow != null) {
                    dispatcher.syncContext.executeLater(dispatcher.queueLow);
                    dispatcher.queueLow = null;
                }
            }
        }
        dispatcher.syncContext.drain();
    }
}
