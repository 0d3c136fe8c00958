/*
 * Holds emitFrom's state for SafeCollector across suspension. Its fields keep the collector, step,
 * flow and state that emitFrom needs when it resumes.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendContinuation2 extends ContinuationImpl {
    public SafeCollector collector;
    public FlowStep lastStep;
    public Job3 currentFlow;
    public StateHolder stateHolder;
    public final SafeCollector this$0;

    public Object result;

    public int flags;

    public SuspendContinuation2(SafeCollector safeCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = safeCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resume value and sets the top bit of flags, then re-enters emitFrom with this
        // frame instead of a fresh call.
        this.flags |= Integer.MIN_VALUE;
        return SafeCollector.emitFrom(this.this$0, null, this);
    }
}
