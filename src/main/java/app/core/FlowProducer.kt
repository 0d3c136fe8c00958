package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The count of a shared flow's collectors as a flow (kotlinx.coroutines' SubscriptionCountStateFlow),
 * kept in a MutableSharedFlow. adjust sets the count, replayCountChanged adds to it.
 */
class FlowProducer(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow) : StateFlow<Int> {
    private val counts = MutableSharedFlow<Int>(replay, extraBufferCapacity, onBufferOverflow)

    override val replayCache: List<Int> get() = counts.replayCache

    override val value: Int get() = counts.replayCache.lastOrNull() ?: 0

    override suspend fun collect(collector: FlowCollector<Int>): Nothing = counts.collect(collector)

    fun adjust(count: Int) {
        counts.tryEmit(count)
    }

    fun replayCountChanged(delta: Int) {
        synchronized(this) { counts.tryEmit(value + delta) }
    }
}
