package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow whose upstream values each pass through [transformer] on their way to the collector, as
 * Flow.transform does; FlowSuspendInvoker is the step for one value.
 */
class PlaybackViewModel(
    private val upstream: Flow<Any?>,
    private val transformer: suspend FlowCollector<Any?>.(Any?) -> Unit,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value -> FlowSuspendInvoker(this, collector, value).run() }
    }

    suspend fun transform(collector: FlowCollector<Any?>, value: Any?) {
        collector.transformer(value)
    }
}
