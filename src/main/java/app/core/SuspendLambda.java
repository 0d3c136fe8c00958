/*
 * Continuation whose body rethrows a failed result and otherwise returns the received value
 * unchanged. It is built from a parent continuation and a coroutine context.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.CoroutineContext;

public final class SuspendLambda extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        return obj;
    }

    public SuspendLambda(Continuation continuation2, CoroutineContext deferredValue) {
        super(continuation2, deferredValue);
    }
}
