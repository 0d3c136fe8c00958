/*
 * Runs the suspend block and returns its result. The accessor argument is not used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import androidx.room.coroutines.RawConnectionAccessor

suspend fun ScopedSuspendLambda(receiver: RawConnectionAccessor, block: suspend () -> Any?): Any? {
    return block()
}
