package app.core;

/**
 * Passes a cancel that a PendingCall remembered on to its real stream.
 */
public final class StreamRunnable implements Runnable {
    public final PendingCall call;

    public StreamRunnable(PendingCall call) {
        this.call = call;
    }

    @Override
    public final void run() {
        CallStatus status;
        synchronized (this.call) {
            status = this.call.pendingCancel;
            this.call.pendingCancel = null;
        }
        if (status != null) {
            this.call.realStream.cancel(status);
        }
    }
}
