package app.core;

/**
 * A task that runs in a given call context: the context is attached for runInContext and the
 * previous one put back afterwards.
 */
public abstract class ContextTask implements Runnable {
    public final CallContext context;
    public final int kind;

    public ContextTask(CallContext context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public abstract void runInContext();

    @Override
    public final void run() {
        CallContext previous = this.context.attach();
        try {
            runInContext();
        } finally {
            this.context.detach(previous);
        }
    }
}
