package app.core

/**
 * A job state before completion (kotlinx.coroutines' Incomplete): controller is the list of the
 * job's handler nodes, null while the job has at most one.
 */
interface IncompleteState {
    val controller: JobController?

    fun isActive(): Boolean
}
