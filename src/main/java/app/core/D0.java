package app.core;

/**
 * A future's shared state (Guava's AbstractFuture) as the atomic helpers change it: a is the value,
 * b the listeners and c the waiting threads.
 */
public abstract class D0 {
    public volatile Object a;
    public volatile z0 b;
    public volatile Waiter c;
}
