package app.core

import kotlin.coroutines.CoroutineContext

/**
 * The previous thread values of several ho0 elements of one context (kotlinx.coroutines'
 * ThreadState): c holds the elements and b their previous values, in the order they were updated.
 */
class lo0(n: Int, @JvmField val a: CoroutineContext) {
    @JvmField
    val b = arrayOfNulls<Any?>(n)

    @JvmField
    val c = arrayOfNulls<ho0?>(n)

    private var count = 0

    /** Records one updated element and the value it replaced. */
    fun e(element: ho0, oldValue: Any?) {
        c[count] = element
        b[count++] = oldValue
    }
}
