/*
 * Holds the suspended state of RequestExecutor.execute. Resuming stores the incoming result, sets
 * label's top bit and re-enters execute with this object as its continuation and null for the
 * other arguments.
 */
package app.core;

import okhttp3.Call;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    
    public Call.Factory callFactory;
    public int label;
    public Object request;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the state machine as resumed before re-entering it
        label |= 0x80000000;
        return RequestExecutor.execute(null, null, null, this);
    }
    
    public SearchContinuation(Continuation continuation) {
        super(continuation);
    }
    
}
