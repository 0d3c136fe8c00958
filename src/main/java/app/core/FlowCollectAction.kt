/*
 * Calls collect on the wrapped value, adapting the suspend callback through CollectorAdapter.
 */
package app.core

class FlowCollectAction(private val flow: PlaybackViewModel) {
    suspend operator fun invoke(collector: suspend (Any) -> Unit) {
        flow.collect(CollectorAdapter(collector))
    }
}
