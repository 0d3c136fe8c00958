package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 hands an upstream failure to the action together with the downstream collector;
// mode 1 passes every upstream value through the action before it reaches the collector.
class CatchingFlow<T> private constructor(
	private val mode: Int,
	private val upstream: Flow<T>,
	private val action: Any
) : Flow<T> by upstream {
	override suspend fun collect(collector: FlowCollector<T>) {
		when (mode) {
			0 -> {
				// A non-null result is the upstream failure. The handler gets it after upstream
				// stops and can still emit through collector.
				val e = upstream.collectCatching(collector)
				if (e != null) {
					@Suppress("UNCHECKED_CAST")
					(action as suspend FlowCollector<T>.(Throwable) -> Unit).invoke(collector, e)
				}
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				upstream.collect(ActionCollector(collector, action as suspend (T) -> Unit))
			}
		}
	}
	/**
	 * Both constructors take a lambda and differ only in its receiver. The mode records which cast
	 * collect must apply to the untyped action.
	 */
	constructor(
		upstream: Flow<T>,
		exceptionVisitor: suspend FlowCollector<T>.(e: Throwable) -> Unit
	) : this(0, upstream, exceptionVisitor)

	constructor(
		upstream: Flow<T>,
		action: suspend (T) -> Unit
	) : this(1, upstream, action)
}
