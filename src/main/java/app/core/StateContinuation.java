/*
 * Resume state for TaskQueue.dispatch. It stores the resumed value and sets the sign bit of label
 * to mark re-entry. It then calls dispatch again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TaskQueue queue;

    public StateContinuation(TaskQueue taskQueue, ContinuationImpl continuation3) {
        super(continuation3);
        this.queue = taskQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.queue.dispatch(null, this);
        // Reports suspension whatever dispatch returned, so the result is delivered only through
        // this continuation's later resumption.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
