/*
 * Binds an owner, collector and value so that run forwards them to the owner's transform.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

class FlowSuspendInvoker(private val owner: PlaybackViewModel, private val collector: FlowCollector<Any?>, private val value: Any?) {
    suspend fun run() {
        owner.transform(collector, value)
    }
}
