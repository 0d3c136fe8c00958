/*
 * Holds the suspended state of FlowUtils.execute: its fields keep that call's values across
 * suspension, and label records the resume point. invokeSuspend stores the resumed outcome, sets
 * the sign bit of label and re-enters execute with this object.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation2 extends ContinuationImpl {
    public DispatcherHandle handle;
    public ResultCallback2 block;
    public boolean firstOption;
    public boolean secondOption;
    public Object result;
    public int label;

    public ResultContinuation2(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return FlowUtils.execute(this, null, null, false, false);
    }
}
