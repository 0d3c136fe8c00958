/*
 * Keeps the state of a suspended FlowCollectors.collect call: the fields hold the values that call
 * needs across suspensions, and invokeSuspend records the resumed result, flags the state as
 * resuming and re-enters collect.
 */
package app.core;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public SourceHandle dataSource;
    public UpdateController dataUpdatedController;
    public LoaderHandle modelLoader;
    public List items;
    public int resultStateOrIndex;
    public int index;
    public Object result;
    public int resultState;
    public ResourceData resourceData;

    public SuspendContinuation3(Continuation completion) {
        super(completion);
    }

    @Override // kotlin.coroutines.Continuation
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entering collect so the resumed value is available on this object.
        this.result = obj;
        // high bit marks the call as a resumption
        this.resultState |= Integer.MIN_VALUE;
        return FlowCollectors.collect(null, null, null, null, this);
    }
}
