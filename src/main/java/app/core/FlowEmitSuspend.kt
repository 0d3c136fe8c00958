@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand

/**
 * Reacts to a sharing command: starts collecting the upstream flow into the shared flow,
 * does nothing on stop, or re-emits the initial value on reset.
 */
internal suspend fun FlowEmitSuspend(
    cmd: SharingCommand,
    target: Flow<Any?>,
    flow: MutableSharedFlow<Any?>,
    value: Any?
) {
    // Dispatches on the command's position: 0 collects upstream into the shared state until
    // cancelled, 1 does nothing, and 2 re-emits the initial value.
    when (cmd.ordinal) {
        0 -> target.collect(flow)
        1 -> Unit
        2 -> {
            // NO_VALUE means there is no initial value to restore.
            if (value === NO_VALUE) flow.resetReplayCache()
            else flow.tryEmit(value)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
