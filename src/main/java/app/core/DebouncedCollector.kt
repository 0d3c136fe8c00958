/*
 * Debounces a flow. Upstream values pass through a rendezvous channel, and each one reaches the
 * collector only after 300 ms with no newer value, so a burst collapses to its last value. A null
 * value travels as NULL_VALUE, so it stays distinct from "nothing pending". DONE ends the loop
 * once upstream completes.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

// Stands in for a null upstream value while it passes through the channel.
private val NULL_VALUE = Any()

// Marks that the upstream has finished and the loop can stop.
private val DONE = Any()

private fun unbox(value: Any?): Any? = if (value === NULL_VALUE) null else value

@OptIn(ExperimentalCoroutinesApi::class)
private suspend fun CoroutineScope.debouncedCollect(
    collector: FlowCollector<Any?>,
    sourceFlow: Flow<Any?>
) {
    // With capacity 0, each send waits until the loop receives it.
    val values = produce<Any>(capacity = 0) {
        sourceFlow.collect { value -> send(value ?: NULL_VALUE) }
    }
    var lastValue: Any? = null
    // A null lastValue means nothing is pending, so the select only waits for input. Otherwise the
    // timeout races the next value. For example, values arriving at 0 ms and 100 ms, with nothing
    // after, emit only the second value, at 400 ms.
    while (lastValue !== DONE) {
        var timeoutMillis = 0L
        if (lastValue != null) {
            timeoutMillis = 300L
            require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
            if (timeoutMillis == 0L) {
                collector.emit(unbox(lastValue))
                lastValue = null
            }
        }
        select<Unit> {
            if (lastValue != null) {
                onTimeout(timeoutMillis) {
                    collector.emit(unbox(lastValue))
                    lastValue = null
                }
            }
            values.onReceiveCatching { result ->
                if (result.isSuccess) {
                    lastValue = result.getOrThrow()
                } else {
                    // An upstream failure is rethrown here, and the pending value is dropped.
                    result.exceptionOrNull()?.let { throw it }
                    // Upstream completed: flush the pending value before stopping.
                    if (lastValue != null) collector.emit(unbox(lastValue))
                    lastValue = DONE
                }
            }
        }
    }
}
