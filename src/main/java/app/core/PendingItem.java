package app.core;

/**
 * An item waiting to be handed to a CoroutineOwner.
 */
public interface PendingItem {
}
