package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A job's state holder as its handler nodes reach it (kotlinx.coroutines' JobSupport): state is
 * the job's one handler node, an IncompleteState with a node list, or its final result, and is
 * changed only through stateUpdater.
 */
open class Job(initialState: Any?) : ParentJob {
    @Volatile
    @JvmField
    var state: Any? = initialState

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<Job, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(Job::class.java, Any::class.java, "state")
    }
}
