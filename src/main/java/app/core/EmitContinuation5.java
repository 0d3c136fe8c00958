package app.core;

public final class EmitContinuation5 extends Continuation3 {
    public Object result;
    public int labelState;
    public final FlowCollector2 flow;

    public EmitContinuation5(FlowCollector2 flowCollector2, Continuation2 continuation) {
        super(continuation);
        this.flow = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells emit that it is being resumed, not called fresh.
        this.labelState |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
