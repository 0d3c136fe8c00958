package app.core

import kotlin.coroutines.Continuation

/**
 * A collector's slot in a shared flow (kotlinx.coroutines' AbstractSharedFlowSlot). Both calls run
 * under the flow's lock: allocateLocked takes the slot if it is free, freeLocked gives it back and
 * returns the continuations to resume once the lock is released.
 */
abstract class AbstractSharedFlowSlot {
    abstract fun allocateLocked(flow: AbstractSharedFlow): Boolean

    abstract fun freeLocked(flow: AbstractSharedFlow): Array<Continuation<Unit>?>
}
