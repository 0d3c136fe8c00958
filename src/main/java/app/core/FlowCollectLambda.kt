package app.core

import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes, handing each value to sink.
 */
suspend fun FlowCollect(flow: Flow<Any>, sink: Collector<Any>): Unit =
  flow.collect(CollectorAdapter(sink))
