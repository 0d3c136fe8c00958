package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class RetryContinuation extends ContinuationImpl {
    public int flags;
    public Object result;
    public int label;
    public final IptvSyncService owner;

    public RetryContinuation(IptvSyncService owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters owner.fetchEpisodes with this continuation after
        // storing the result.
        this.label |= 0x80000000;
        return owner.fetchEpisodes(null, null, null, this);
    }
}
