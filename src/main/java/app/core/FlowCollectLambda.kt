/*
 * Collects the flow, with the suspending sink wrapped in CollectorAdapter as its collector.
 */
package app.core

import kotlinx.coroutines.flow.Flow

suspend fun FlowCollect(flow: Flow<Any>, sink: suspend (Any) -> Unit): Unit =
  flow.collect(CollectorAdapter(sink))
