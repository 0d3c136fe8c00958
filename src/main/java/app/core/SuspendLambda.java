package app.core;

public final class SuspendLambda extends Continuation3 {
    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is returned unchanged after the failure check.
        CoroutineUtils.throwOnFailure(obj);
        return obj;
    }

    public SuspendLambda(Continuation2 continuation2, DeferredValue deferredValue) {
        super(continuation2, deferredValue);
    }
}
