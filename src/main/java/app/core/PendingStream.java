package app.core;

/**
 * Stands for a stream that is made later. A cancel before then is remembered and passed on when
 * setStream gives the real stream.
 */
public final class PendingStream implements CallStream {
    private CallStream realStream;
    private CallStatus pendingCancel;

    public final void setStream(CallStream stream) {
        CallStatus cancel;
        synchronized (this) {
            if (this.realStream != null) {
                return;
            }
            this.realStream = stream;
            cancel = this.pendingCancel;
            this.pendingCancel = null;
        }
        if (cancel != null) {
            stream.cancel(cancel);
        }
    }

    @Override
    public final void cancel(CallStatus status) {
        CallStream real;
        synchronized (this) {
            real = this.realStream;
            if (real == null) {
                this.pendingCancel = status;
                return;
            }
        }
        real.cancel(status);
    }
}
