package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/* Continuation state for IptvSyncService.getEpgForChannel. */
public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final IptvSyncService service;

    public FetchContinuation(IptvSyncService iptvSyncService, ContinuationImpl continuation3) {
        super(continuation3);
        this.service = iptvSyncService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark a resumption; getEpgForChannel is re-entered with placeholder
        // arguments and reads its state from here.
        this.label |= Integer.MIN_VALUE;
        return this.service.getEpgForChannel(null, 0L, 0L, this);
    }
}
