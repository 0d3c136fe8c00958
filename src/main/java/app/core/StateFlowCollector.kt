package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector(private val downstream: FlowCollector<Any?>, private val lastValue: Ref.ObjectRef<Any?>) {
    suspend operator fun invoke(value: Any?) {
        val holder = lastValue
        if (value !is ChannelFailure) holder.element = value
        // A failure value ends collection: a close cause is rethrown, otherwise the last kept
        // value is emitted once and replaced by DONE_MARKER.
        if (value is ChannelFailure) {
            val cause = (value as? ChannelClosed)?.cause
            if (cause != null) throw cause
            val last = holder.element
            if (last != null) {
                // the null surrogate stands for an emitted null value
                downstream.emit(if (last === CoroutineUtils2.NULL_MARKER) null else last)
            }
            holder.element = CoroutineUtils2.DONE_MARKER
        }
    }
}
