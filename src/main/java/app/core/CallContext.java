package app.core;

/**
 * The context a call runs in. attach makes it the current thread's context and returns the one it
 * replaced, which detach puts back.
 */
public final class CallContext {
    public static final CallContext ROOT = new CallContext();

    public static CallContext current() {
        CallContext current = (CallContext) DefaultContextStorage.localContext.get();
        return current == null ? ROOT : current;
    }

    public final CallContext attach() {
        CallContext previous = current();
        DefaultContextStorage.localContext.set(this);
        return previous;
    }

    public final void detach(CallContext toRestore) {
        DefaultContextStorage.localContext.set(toRestore == ROOT ? null : toRestore);
    }
}
