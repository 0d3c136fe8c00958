package app.core;

/**
 * The channel that owns ChannelSegment's slots (kotlinx.coroutines' BufferedChannel, as the
 * segments see it).
 */
public interface Repository {
    /** Told the global number of a receiver slot whose waiter was cancelled. */
    void onCancelledSlot(long slot);
}
