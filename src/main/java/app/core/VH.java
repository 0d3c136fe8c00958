package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The continuation handed to a suspend block that is started directly, for a completion without
 * a context: whatever the block resumes it with goes on unchanged to the completion a.
 */
public class VH implements Continuation<Object> {
    public final Continuation<Object> a;

    public VH(Continuation<Object> completion) {
        this.a = completion;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        this.a.resumeWith(result);
    }
}
