package app.core

/** Markers of combine (kotlinx.coroutines.flow.internal's NULL/UNINITIALIZED symbols). */
object CombineMarkers {
    /** A slot whose flow has not emitted yet; a real null is a value. */
    @JvmField
    val UNINITIALIZED = x1("UNINITIALIZED", 3)
}
