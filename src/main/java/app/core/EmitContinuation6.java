/*
 * Holds the resume state of a suspended CollectorAdapter.emit. On resume it stores the result and
 * calls emit again with itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation6 extends ContinuationImpl {
    public final CollectorAdapter flow;
    public Object result;
    public int label;

    public EmitContinuation6(CollectorAdapter collector, Continuation completion) {
        super(completion);
        this.flow = collector;
    }

    @Override  // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, the flag Kotlin coroutine state machines test to tell a
        // resumption from a fresh call.
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
