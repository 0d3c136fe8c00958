package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

// Continuation for the suspending emit call; the sign bit of label marks a resumed invocation.
public final class EmitContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final FlowCollector this$0;

    public EmitContinuation3(FlowCollector collector, Continuation frame) {
        super(frame);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value before re-entering emit with this same frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
