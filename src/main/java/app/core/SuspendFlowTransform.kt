/*
 * Suspending emit helpers that run a transform on one value, a pair, or three flags, then emit its
 * result into the collector.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.emitTransformed(transform: suspend (Any?) -> Any?, value: Any?) {
    emit(transform(value))
}

suspend fun FlowCollector<Any?>.emitTransformedPair(
    transform: suspend (Any?, Any?) -> Any?,
    args: Array<Any?>,
) {
    // The args array must have at least two slots.
    emit(transform(args[0], args[1]))
}

suspend fun FlowCollector<Any?>.emitFlags(args: Array<Any?>) {
    // Slots 0 to 2 must hold Booleans, or the casts throw.
    emit(transformFlags(args[0] as Boolean, args[1] as Boolean, args[2] as Boolean))
}
