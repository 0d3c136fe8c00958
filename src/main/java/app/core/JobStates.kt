package app.core

/** Job states without a handler (kotlinx.coroutines' Empty). */
object JobStates {
    /** An active job with no handler nodes yet. */
    @JvmField
    val EMPTY_ACTIVE: Any = EmptyState(true)

    private class EmptyState(private val active: Boolean) : IncompleteState {
        override val controller: JobController? get() = null

        override fun isActive(): Boolean = active

        override fun toString(): String = "Empty{${if (active) "Active" else "New"}}"
    }
}
