package app.core;

/**
 * A sender or receiver parked in a channel slot (kotlinx.coroutines' Waiter).
 */
public interface SlotWaiter {
}
