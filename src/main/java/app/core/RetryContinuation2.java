/*
 * Continuation state for IptvSyncService.fetchSeasons. It keeps the resume result and a state
 * word, and on resume it re-enters fetchSeasons with itself as the continuation and null
 * arguments.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation2 extends ContinuationImpl {
    public Object result;
    public int state;
    public final IptvSyncService channel;

    public RetryContinuation2(IptvSyncService iptvSyncService, ContinuationImpl continuation) {
        super(continuation);
        this.channel = iptvSyncService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the continuation as resumed before re-entering the suspending call
        this.state |= Integer.MIN_VALUE;
        return this.channel.fetchSeasons(null, null, this);
    }
}
