/*
 * Resumes Repository.loadData with itself after storing the result and setting field's sign bit. A
 * suspended marker is passed straight back, and any finished value is wrapped in Result.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StateContinuation2 extends ContinuationImpl {
    public Object result;
    public int field;
    public final Repository owner;

    public StateContinuation2(Repository repository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        field |= Integer.MIN_VALUE;
        Object loadData = Repository.loadData(owner, this);
        if (loadData == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return loadData;
        }
        return new Result(loadData);
    }
}
