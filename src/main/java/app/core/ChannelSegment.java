/*
 * Holds a fixed block of channel slots in one atomic array, with each slot's element at an even
 * position and its state at the next odd position. Cancellation arrives through onSlotClosed,
 * which uses casState to move a waiting slot to a cancelled state and clears its element. For
 * receiver-side slots it then reports the slot's global number to the owning Repository, and in
 * every release it calls onSlotCleaned. Slot indices passed to the accessors run from 0 to
 * SEGMENT_SIZE - 1.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;

public final class ChannelSegment extends LinkedSegment {
    public final Repository channel;
    public final AtomicReferenceArray states;

    public ChannelSegment(long id, ChannelSegment previous, Repository channel, int pointers) {
        super(id, previous, pointers);
        this.channel = channel;
        // There are two entries per slot, so slot i uses position 2i for its element and 2i+1 for
        // its state.
        this.states = new AtomicReferenceArray(ChannelStates.SEGMENT_SIZE * 2);
    }

    @Override
    public int getSegmentSize() {
        return ChannelStates.SEGMENT_SIZE;
    }

    @Override
    public void onSlotClosed(int index, CoroutineContext context) {
        int segmentSize = ChannelStates.SEGMENT_SIZE;
        // indices from the second half address the same slot on the sender side
        boolean isSender = index >= segmentSize;
        if (isSender) {
            index -= segmentSize;
        }
        this.states.get(index * 2);
        // Loops until the state is settled: a lost CAS, RESUMING or EXPANDING just rereads the
        // state and tries again.
        while (true) {
            Object state = getState(index);
            if ((state instanceof SlotWaiter) || (state instanceof BufferedWaiter)) {
                // Sender slots get SENDER_CANCELLED and receiver slots RECEIVER_CANCELLED, and
                // only the thread that wins this CAS clears and releases the slot.
                if (casState(index, state, isSender ? ChannelStates.SENDER_CANCELLED : ChannelStates.RECEIVER_CANCELLED)) {
                    setElement(index, null);
                    releaseSlot(index, !isSender);
                    return;
                }
            } else if (state == ChannelStates.SENDER_CANCELLED || state == ChannelStates.RECEIVER_CANCELLED) {
                // The slot was already cancelled, so only the element reference is dropped and the
                // slot is not released a second time.
                setElement(index, null);
                return;
            } else if (state == ChannelStates.RESUMING || state == ChannelStates.EXPANDING) {
                // slot is busy, retry
            } else {
                // Terminal states need no work; any other state falls outside the slot's state
                // machine and is reported as an error.
                if (state == ChannelStates.POISONED || state == ChannelStates.DONE || state == ChannelStates.CLOSED) {
                    return;
                }
                throw new IllegalStateException(("unexpected state: " + state).toString());
            }
        }
    }

    public final boolean casState(int index, Object expected, Object update) {
        AtomicReferenceArray states = this.states;
        int slot = (index * 2) + 1;
        // compareAndSet compares by reference. The loop retries only while the slot still holds
        // expected and returns false as soon as it sees another value.
        while (!states.compareAndSet(slot, expected, update)) {
            if (states.get(slot) != expected) {
                return false;
            }
        }
        return true;
    }

    public final Object getState(int index) {
        return this.states.get((index * 2) + 1);
    }

    public final void releaseSlot(int index, boolean notifyChannel) {
        if (notifyChannel) {
            Repository channel = this.channel;
            // The global slot number is SEGMENT_SIZE * id + index, so segment 3, slot 5 gives 3 *
            // SEGMENT_SIZE + 5.
            channel.onCancelledSlot((ChannelStates.SEGMENT_SIZE * this.id) + index);
        }
        onSlotCleaned();
    }

    public final void setElement(int index, Object element) {
        this.states.set(index * 2, element);
    }

    public final void setState(int index, SlotState state) {
        this.states.set((index * 2) + 1, state);
    }
}
