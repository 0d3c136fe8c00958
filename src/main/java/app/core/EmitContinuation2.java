/*
 * Continuation for FlowCollectorWrapper.emit: when resumed, it stores the result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollectorWrapper flow;

    public EmitContinuation2(final FlowCollectorWrapper flow, final Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
