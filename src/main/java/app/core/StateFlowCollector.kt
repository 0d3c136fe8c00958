@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ChannelResult.Closed as ChannelClosed
import kotlinx.coroutines.channels.ChannelResult.Failed as ChannelFailure
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL

class StateFlowCollector(private val downstream: FlowCollector<Any?>, private val lastValue: Ref.ObjectRef<Any?>) {
    suspend operator fun invoke(value: Any?) {
        val holder = lastValue
        if (value !is ChannelFailure) holder.element = value
        // A failure value ends collection: a close cause is rethrown, otherwise the last kept
        // value is emitted once and replaced by DONE.
        if (value is ChannelFailure) {
            val cause = (value as? ChannelClosed)?.cause
            if (cause != null) throw cause
            val last = holder.element
            if (last != null) {
                // the null surrogate stands for an emitted null value
                downstream.emit(if (last === NULL) null else last)
            }
            holder.element = DONE
        }
    }
}
