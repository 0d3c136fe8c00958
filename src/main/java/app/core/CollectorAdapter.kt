package app.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emitted value to a suspending action, as Flow.collect(action) does.
 */
class CollectorAdapter(private val action: suspend (Any) -> Unit) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = action(value)
}
