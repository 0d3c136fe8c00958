package app.core

/** Job states without a handler (kotlinx.coroutines' Empty). */
object JobStates {
    /** An active job with no handler nodes yet. */
    @JvmField
    val EMPTY_ACTIVE: Any = EmptyState(true)

    // Also a PlaybackHandle, the name the select registration (RegisterSelectFunction) gives the
    // same incomplete state.
    private class EmptyState(private val active: Boolean) : IncompleteState, PlaybackHandle {
        override val controller: JobController? get() = null

        override fun asController(): PlaybackController? = null

        override fun isActive(): Boolean = active

        override fun toString(): String = "Empty{${if (active) "Active" else "New"}}"
    }
}
