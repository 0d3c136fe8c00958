package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [loader] and stores the value it returns into [holder].
 */
internal fun storeLoadedValue(
    holder: Ref.ObjectRef<Any?>,
    loader: suspend () -> Any?,
): suspend CoroutineScope.() -> Unit = {
    holder.element = loader()
}
