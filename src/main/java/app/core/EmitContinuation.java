/*
 * Resumes a suspended FlowCollector.emit call: invokeSuspend stores the resumed value, sets the
 * sign bit of label to mark resumption, and re-enters emit on the same collector with a null value
 * so emit reads its state from here.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

/* Continuation state for FlowCollector.emit. */
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector collector;

    public EmitContinuation(FlowCollector flowCollector2, Continuation continuation2) {
        super(continuation2);
        this.collector = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
