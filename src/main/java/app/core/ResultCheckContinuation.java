/*
 * Continuation whose resume step passes the result to ResultChecks.throwOnFailure and then returns
 * that same result unchanged.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultCheckContinuation extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        return obj;
    }

    public ResultCheckContinuation(Continuation continuationHandle) {
        super(continuationHandle);
    }
}
