package app.core;

import kotlin.coroutines.Continuation;

// Continuation for the suspending emit call; the sign bit of label marks a resumed invocation.
public final class EmitContinuation3 extends ContinuationImpl3 {
    public int label;
    public Object result;
    public final FlowCollector2 this$0;

    public EmitContinuation3(FlowCollector2 collector, Continuation frame) {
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
