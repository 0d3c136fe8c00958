package app.core;

public final class EmitContinuation extends Continuation3 {
    public final CollectorAdapter flow;
    public Object result;
    public int label;

    public EmitContinuation(CollectorAdapter collector, Continuation2 completion) {
        this.flow = collector;
        super(completion);
    }

    @Override  // app.core.Continuation3
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
