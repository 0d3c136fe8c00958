package app.core

/**
 * ResultAwaiter — awaits the holder's task and returns its result.
 */
class ResultAwaiter(private val holder: TaskHolder) {

    /**
     * Suspends until holder.task completes, then returns its result.
     */
    suspend operator fun invoke(): Any? = holder.task.await()
}
