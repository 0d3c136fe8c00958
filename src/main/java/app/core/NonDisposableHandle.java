package app.core;

/**
 * Shared no-op handle: dispose does nothing, there is no parent, and childCancelled always returns
 * false.
 */
public final class NonDisposableHandle implements DisposableRef, ChildLink {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public CoroutineJob getParent() {
        return null;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
