/*
 * Moves to the immediate main dispatcher, then reruns the block on each lifecycle start until the
 * lifecycle is destroyed.
 */
package app.core

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.LifecycleLauncher(
    lifecycle: Lifecycle,
    block: suspend CoroutineScope.() -> Unit
) = withContext(Dispatchers.Main.immediate) {
    LifecycleRepeatCoroutine(lifecycle, this@LifecycleLauncher, block)
}
