/*
 * Resume point for a suspended FlowCollector.emit: when resumed, it keeps the result and calls
 * emit again with itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation5 extends ContinuationImpl {
    public Object result;
    public int labelState;
    public final FlowCollector flow;

    public EmitContinuation5(FlowCollector flowCollector2, Continuation continuation) {
        super(continuation);
        this.flow = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells emit this call is a resumption.
        this.labelState |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
