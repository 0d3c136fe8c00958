package app.core;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * The continuation built around a suspend block that is no va, for a completion without a context:
 * the first resumption runs the block on the receiver, and the block's result (at once or after
 * it suspended) goes on to the completion.
 */
public class TH implements Continuation<Object> {
    public final Continuation<Object> a;
    public final Object b;
    public final Function2 c;
    public int d;

    public TH(Continuation<Object> completion, Object receiver, Function2 block) {
        this.a = completion;
        this.b = receiver;
        this.c = block;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        Object outcome;
        try {
            ResultKt.throwOnFailure(result);
            if (this.d == 0) {
                this.d = 1;
                outcome = this.c.invoke(this.b, this);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } else {
                this.d = 2;
                outcome = result;
            }
        } catch (Throwable t) {
            outcome = ResultKt.createFailure(t);
        }
        this.a.resumeWith(outcome);
    }
}
