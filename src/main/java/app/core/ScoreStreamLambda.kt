package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits everything the source produces in [scope], consuming its channel. */
suspend fun scoreStream(collector: FlowCollector<Any?>, source: StreamSource, scope: CoroutineScope) {
    // Returns only after everything the opened source produced has been emitted.
    collector.emitAll(source.open(scope))
}
