package app.core;

/**
 * A task that runs in a call context (ContextTask) whose work is named c in the copied call code.
 */
public abstract class a5 extends ContextTask {
    public a5(CallContext context, int kind) {
        super(context, kind);
    }

    public abstract void c();

    @Override
    public final void runInContext() {
        c();
    }
}
