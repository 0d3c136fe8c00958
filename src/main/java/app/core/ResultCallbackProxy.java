package app.core;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

/**
 * A pending result that hands its outcome to a callback held weakly; a failed status is reported
 * to the owner instead.
 */
public abstract class ResultCallbackProxy extends PendingResult {
    public final Object lock = new Object();
    public WeakReference<ResultCallback> callbackRef = new WeakReference<>(null);

    public abstract void reportFailure(Status status);
}
