package app.core;

/**
 * A waiter parked while the channel's buffer expands (kotlinx.coroutines' WaiterEB).
 */
public final class BufferedWaiter {
    public final SlotWaiter waiter;

    public BufferedWaiter(SlotWaiter waiter) {
        this.waiter = waiter;
    }
}
