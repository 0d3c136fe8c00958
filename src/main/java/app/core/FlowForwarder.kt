package app.core

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * A combine's reader of flows[index]: sends each value with its index to updates, yielding after
 * each so that other readers get a turn; the last reader to finish closes updates.
 */
class FlowForwarder(
    private val flows: Array<SourceFlow>,
    private val index: Int,
    private val open: AtomicInteger,
    private val updates: UpdateChannel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            flows[index].collect { value ->
                updates.send(IndexedUpdate(index, value))
                yield()
            }
        } finally {
            if (open.decrementAndGet() == 0) {
                updates.close()
            }
        }
    }
}
