package app.core;

public final class EmitContinuation4 extends Continuation3 {
    public final FlowCollector2 flow;
    public Object result;
    public int label;

    public EmitContinuation4(FlowCollector2 flowCollector2, Continuation2 continuation2) {
        super(continuation2);
        this.flow = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the continuation as resumed, so emit treats this call as a
        // resumption instead of a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
