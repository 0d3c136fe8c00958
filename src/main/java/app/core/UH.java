package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A TH for a completion with a context, which this continuation carries too.
 */
public final class UH extends TH {
    private final CoroutineContext e;

    public UH(Continuation<Object> completion, CoroutineContext context, Function2 block, Object receiver) {
        super(completion, receiver, block);
        this.e = context;
    }

    @Override
    public CoroutineContext getContext() {
        return this.e;
    }
}
