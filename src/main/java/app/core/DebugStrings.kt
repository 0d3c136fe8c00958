package app.core

/** Debug text helpers (kotlinx.coroutines' DebugStringsKt). */
object DebugStrings {
    /** The object's identity hash in hex, as toString of coroutine internals shows it. */
    @JvmStatic
    fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
