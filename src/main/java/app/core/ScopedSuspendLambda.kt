package app.core

/**
 * Runs the block in the caller's coroutine and returns its result unchanged.
 */
suspend fun ScopedSuspendLambda(receiver: RawConnectionAccessor, block: suspend () -> Any?): Any? {
    return block()
}
