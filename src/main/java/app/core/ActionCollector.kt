package app.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the action on each value before handing it on to the downstream collector
 * (the collector of Flow.onEach).
 */
class ActionCollector<T>(
	private val downstream: FlowCollector<T>,
	private val action: suspend (T) -> Unit
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		action(value)
		downstream.emit(value)
	}
}
