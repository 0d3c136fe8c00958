package app.core;

import android.os.Looper;

/**
 * The measurement engine's worker; its work must not run on the main thread.
 */
public final class MeasurementWorker {
    public final void verifyWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
