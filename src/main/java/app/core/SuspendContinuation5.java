/*
 * Keeps the saved result and state label for a suspended SyncManager.shutdown call. On resume it
 * sets the label's sign bit and calls shutdown again with this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation5 extends ContinuationImpl {

    public Object result;

    public int label;

    public final SyncManager manager;

    public SuspendContinuation5(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.shutdown(this);
    }
}
