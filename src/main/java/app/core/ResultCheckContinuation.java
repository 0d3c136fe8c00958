package app.core;

import kotlin.coroutines.Continuation;

public final class ResultCheckContinuation extends SuspendBlock {
    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here; any other result is returned unchanged.
        ResultChecks.throwOnFailure(obj);
        return obj;
    }

    public ResultCheckContinuation(Continuation continuationHandle) {
        super(continuationHandle);
    }
}
