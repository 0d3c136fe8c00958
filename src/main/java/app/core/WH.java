package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A VH for a completion with a context, which this continuation carries too.
 */
public final class WH extends VH {
    private final CoroutineContext b;

    public WH(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.b = context;
    }

    @Override
    public CoroutineContext getContext() {
        return this.b;
    }
}
