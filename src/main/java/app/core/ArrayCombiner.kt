/*
 * Merges the latest values of several source flows into one array and hands it to the transform
 * block. Each flow is started with a FlowForwarder that sends indexed updates into one shared
 * channel. The loop stores each update in its slot and drains queued updates into the same batch.
 * Once every slot has held a value, each batch ends with a call to the transform block. The
 * function returns when the channel reports closed.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger

class ArrayCombiner(
    private val collector: ResultCollector,
    private val arraySupplier: () -> Array<Any?>?,
    private val transformBlock: suspend ResultCollector.(Array<Any?>) -> Unit,
    private val flows: Array<SourceFlow>,
) {
    suspend operator fun invoke(scope: JobScope) {
        val size = flows.size
        if (size == 0) return
        // Slots hold the UNINITIALIZED marker until their flow first emits, so a real null value
        // stays distinct from "not yet received".
        val latestValues = arrayOfNulls<Any?>(size)
        latestValues.fill(CombineMarkers.UNINITIALIZED, 0, size)
        val updates = UpdateChannels.create(size, 6, null)
        val counter = AtomicInteger(size)
        for (i in 0 until size) {
            JobLaunchers.start(scope, null, FlowForwarder(flows, i, counter, updates), 3)
        }
        // Epoch per slot: a second update for the same slot ends the current batch
        val lastReceivedEpoch = ByteArray(size)
        var remaining = size
        // A byte that wraps after 256 batches; it is compared only with the per-slot marks.
        var epoch: Byte = 0
        while (true) {
            epoch = (epoch + 1).toByte()
            val received = updates.receiveCatching()
            // A closed channel breaks the outer loop, which ends invoke.
            var update = (if (received is ClosedResult) null else received) as IndexedUpdate? ?: break
            while (true) {
                val index = update.index
                val previous = latestValues[index]
                latestValues[index] = update.value
                // remaining counts the slots that have never held a value; it drops once per slot.
                if (previous === CombineMarkers.UNINITIALIZED) {
                    remaining--
                }
                // Example: slots 0, 1, 0 are queued. Slot 0 is stored and marked, then slot 1. The
                // second slot 0 value overwrites the first, and the batch ends.
                if (lastReceivedEpoch[index] == epoch) break
                lastReceivedEpoch[index] = epoch
                val next = updates.tryReceive()
                update = (if (next is ClosedResult) null else next) as IndexedUpdate? ?: break
            }
            // Until every slot has a value, updates only fill the array and nothing is emitted.
            if (remaining == 0) {
                val results = arraySupplier()
                if (results == null) {
                    transformBlock(collector, latestValues)
                } else {
                    // copyInto writes from index 0, so the supplied array must hold at least size
                    // elements.
                    latestValues.copyInto(results)
                    transformBlock(collector, results)
                }
            }
        }
    }
}
