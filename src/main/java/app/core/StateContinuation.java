package app.core;

public final class StateContinuation extends Continuation3 {
    public int label;
    public Object result;
    public final TaskQueue queue;

    public StateContinuation(TaskQueue taskQueue, Continuation3 continuation3) {
        super(continuation3);
        this.queue = taskQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes dispatch with this continuation, then always reports suspended, whatever
        // dispatch returns.
        this.queue.dispatch(null, this);
        return CoroutineStatus.COROUTINE_SUSPENDED;
    }
}
