package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow whose upstream values each pass through [transformer] on their way to the collector, as
 * Flow.transform does; FlowSuspendInvoker is the step for one value.
 */
class PlaybackViewModel(
    private val upstream: Flow<Any>,
    private val transformer: suspend FlowCollector<Any?>.(Any?) -> Unit,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // FlowSuspendInvoker takes a collector of Any?; the transform hands on upstream (non-null)
        // values, so the same collector serves.
        @Suppress("UNCHECKED_CAST")
        val target = collector as FlowCollector<Any?>
        upstream.collect { value -> FlowSuspendInvoker(this, target, value).run() }
    }

    suspend fun transform(collector: FlowCollector<Any?>, value: Any?) {
        collector.transformer(value)
    }
}
