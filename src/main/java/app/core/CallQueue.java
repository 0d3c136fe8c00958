package app.core;

/**
 * A report to a transport listener, queued on a synchronization context: kind 0 "in use", kind 1
 * "not in use", any other kind "terminated".
 */
public final class CallQueue implements Runnable {
    public final ResponseCallback listener;
    public final int kind;

    public CallQueue(ResponseCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.transportInUse(true);
                return;
            case 1:
                this.listener.transportInUse(false);
                return;
            default:
                this.listener.transportTerminated();
                return;
        }
    }
}
