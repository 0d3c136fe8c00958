/*
 * Continuation frame for IptvSyncService.sync: it stores the value it is resumed with and calls
 * sync again, passing itself in.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public final IptvSyncService repository;
    public Object result;
    public int label;

    public RepositoryContinuation(IptvSyncService repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        // On resume sync receives a null first argument, with its state carried in this frame.
        return this.repository.sync(null, this);
    }
}
