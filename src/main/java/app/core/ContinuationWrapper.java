package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public SuspendState L$2;
    public Ref L$3;
    public CoroutineContext L$4;
    public Ref L$5;
    public boolean Z$0;
    public int label;
    public Object result;
    public final SuspendingTask this$0;

    public ContinuationWrapper(SuspendingTask task, Continuation continuation2) {
        super(continuation2);
        this.this$0 = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks a resumption. execute() is called again with this
        // object, so it resumes from label and the stored fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(false, null, this);
    }
}
