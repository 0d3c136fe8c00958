package app.core;

public final class Waiter {
    /**
     * Shared waiter that is bound to no thread.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        // Records the creating thread.
        WaiterSupport.THREAD.set(this, Thread.currentThread());
    }

    // Creates a waiter that is not bound to any thread.
    public Waiter(int unused) {}
}
