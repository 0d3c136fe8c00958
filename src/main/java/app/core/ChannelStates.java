package app.core;

/**
 * Slot states of a buffered channel's segments (kotlinx.coroutines' BufferedChannelKt).
 */
public final class ChannelStates {
    /** Slots per segment, as kotlinx.coroutines.bufferedChannel.segmentSize gives by default. */
    public static final int SEGMENT_SIZE = 32;
    public static final SlotState RESUMING = new SlotState("RESUMING_BY_RCV");
    public static final SlotState EXPANDING = new SlotState("RESUMING_BY_EB");
    public static final SlotState POISONED = new SlotState("POISONED");
    public static final SlotState DONE = new SlotState("DONE_RCV");
    public static final SlotState SENDER_CANCELLED = new SlotState("INTERRUPTED_SEND");
    public static final SlotState RECEIVER_CANCELLED = new SlotState("INTERRUPTED_RCV");
    public static final SlotState CLOSED = new SlotState("CHANNEL_CLOSED");

    private ChannelStates() {
    }
}
