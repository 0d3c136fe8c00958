package app.core

import android.os.Handler
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * A main dispatcher posting to handler (kotlinx.coroutines.android's HandlerContext); with
 * invokeImmediately it runs blocks at once when already on the handler's thread.
 */
class MainHandlerDispatcher(private val handler: Handler, private val invokeImmediately: Boolean) :
    MainCoroutineDispatcher() {
    private val target = handler.asCoroutineDispatcher()

    override val immediate: MainCoroutineDispatcher
        get() = if (invokeImmediately) this else MainHandlerDispatcher(handler, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || target.immediate.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        target.dispatch(context, block)
    }

    override fun toString(): String = if (invokeImmediately) "$target.immediate" else target.toString()
}
