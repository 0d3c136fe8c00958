/*
 * Runs the wrapped suspending block with the scope it is invoked with.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

class CollectorForwarder(
    private val delegate: suspend (CoroutineScope) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delegate(scope)
    }
}
