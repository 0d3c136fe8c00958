/*
 * Suspension state for IptvSyncService.sync. label and result carry the coroutine's progress, and
 * each resume re-enters sync with this object as its continuation. Setting the sign bit of label
 * marks the call as a resume rather than a fresh start.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final IptvSyncService service;

    public LoadContinuation2(IptvSyncService iptvSyncService, ContinuationImpl continuation3) {
        super(continuation3);
        this.service = iptvSyncService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.sync(null, this);
    }
}
