/*
 * Adapts several kinds of source into one Flow, chosen at collect time by kind: 0 runs a
 * DebouncedCollector in a child scope, 1 emits the source once, 2 combines an array of flows, 3
 * runs a block on a ChannelScope, and any other code delegates to a FlowProducer.
 */
package app.core

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowAdapter(val source: Any?, val kind: Int) : Flow<Any?> {

    /**
     * Constructing from a block alone always selects kind 3.
     */
    constructor(block: suspend (ChannelScope) -> Unit) : this(block, 3)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> coroutineScope { (source as DebouncedCollector)(collector) }
            1 -> collector.emit(source)
            2 -> CollectFlow.combineFlows(collector, LazyListFactory(source as Array<Flow<Any?>>, 1), FlowTransform(3, null, 0), source)
            3 -> {
                val scope = ChannelScope(collector, currentCoroutineContext())
                try {
                    (source as suspend (ChannelScope) -> Unit)(scope)
                } finally {
                    // The wrapping collector is released even when the block fails
                    scope.releaseIntercepted()
                }
            }
            else -> (source as FlowProducer).collect(FlowCollectorWrapper(FlowSignal(), collector))
        }
    }
}
