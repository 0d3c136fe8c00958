/*
 * Hands out and reclaims collector slots under a lock on the instance, which guards slots,
 * nCollectors, nextIndex and replayBuffer. Each allocateSlot is paired with one freeSlot; both
 * tell any replay buffer of the collector count change only after leaving the lock, as freeSlot
 * does when resuming the continuations its slot returns.
 */
package app.core

import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow

abstract class AbstractSharedFlow {
    @JvmField
    var slots: Array<AbstractSharedFlowSlot?>? = null
    @JvmField
    var nCollectors = 0
    @JvmField
    var nextIndex = 0
    @JvmField
    var replayBuffer: FlowProducer? = null

    fun allocateSlot(): AbstractSharedFlowSlot {
        var len: Int
        var i: Int
        val result: AbstractSharedFlowSlot
        val buf: FlowProducer?
        synchronized(this) {
            var arr = slots
            if (arr == null) {
                arr = newSlotArray()
                slots = arr
            } else if (nCollectors >= arr.size) {
                val copy = arr.copyOf(arr.size * 2)
                arr = copy
                slots = copy
            }
            len = arr.size
            i = nextIndex
            var slot: AbstractSharedFlowSlot
            // Circular scan from nextIndex that creates slots lazily; with len 8 and nextIndex 7,
            // index 7 is tried first, then 0.
            do {
                val existing = arr[i]
                if (existing == null) {
                    slot = newSlot()
                    arr[i] = slot
                } else {
                    slot = existing
                }
                i++
                if (i >= len) i = 0
            } while (!slot.allocateLocked(this))
            nextIndex = i
            nCollectors++
            result = slot
            buf = replayBuffer
        }
        buf?.replayCountChanged(1)
        return result
    }

    fun freeSlot(slot: AbstractSharedFlowSlot) {
        val buf: FlowProducer?
        val result = synchronized(this) {
            nCollectors--
            buf = replayBuffer
            // With no collectors left, the next scan starts again at index 0.
            if (nCollectors == 0) {
                nextIndex = 0
            }
            slot.freeLocked(this)
        }
        for (cont in result) {
            cont?.resume(Unit)
        }
        buf?.replayCountChanged(-1)
    }

    fun getReplayBuffer(): FlowProducer {
        return synchronized(this) {
            var buf = replayBuffer
            if (buf == null) {
                val capacity = nCollectors
                // Built lazily, then adjusted by the collectors already present.
                buf = FlowProducer(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)
                buf.adjust(capacity)
                replayBuffer = buf
            }
            buf
        }
    }

    abstract fun newSlotArray(): Array<AbstractSharedFlowSlot?>

    abstract fun newSlot(): AbstractSharedFlowSlot
}
