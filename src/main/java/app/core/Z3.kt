package app.core

import kotlin.coroutines.CoroutineContext

/**
 * The fold operations of the thread-context updates (kotlinx.coroutines' ThreadContext):
 * kind 15 counts the ho0 elements (one element alone is returned as itself), kind 16 finds the
 * first ho0 element, kind 17 updates every ho0 element into a lo0.
 */
class Z3(private val kind: Int) : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? =
        when (kind) {
            15 -> if (element is ho0) {
                val count = acc as? Int ?: 1
                if (count == 0) element else count + 1
            } else {
                acc
            }
            16 -> acc ?: (element as? ho0)
            else -> {
                val state = acc as lo0
                if (element is ho0) state.e(element, element.b(state.a))
                state
            }
        }
}
