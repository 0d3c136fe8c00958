/*
 * Collects the repository's weather state through a chained collector that forwards to the
 * downstream collector; before collecting, a current state other than loading is first posted once
 * as a state-changed event.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorLoop(private val repository: StateStore) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val current = repository.weatherState.value as WeatherState
        if (current !is LoadingState) {
            repository.events.post(StateChangedEvent(current))
        }
        val handler = StateChangeHandler(current)
        val bridge = FlowCollectorBridge(collector, 12)
        val ref = ResultRef()
        val collectLoop = ChainedCollector(ref, bridge, handler)
        repository.weatherState.collect(collectLoop)
    }
}
