/*
 * Suspends until the lifecycle is destroyed. It launches the block in the given scope on each
 * start and cancels that job on stop. The job and observer live in locals read by the finally
 * step. So a destroy, or the caller being cancelled, both end any run and unregister the observer.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun LifecycleRepeatCoroutine(
    lifecycle: Lifecycle,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
) {
    // Returns at once here, because an observer added to a destroyed lifecycle would never see a
    // destroy event to resume the wait.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

    var launchedJob: Job? = null
    var registeredObserver: LifecycleEventObserver? = null

    try {
        suspendCancellableCoroutine<Unit> { cont ->
            // Serializes runs of the block between start/stop cycles
            val mutex = Mutex()
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        launchedJob = scope.launch { mutex.withLock { block() } }
                    }
                    Lifecycle.Event.ON_STOP -> {
                        launchedJob?.cancel()
                        launchedJob = null
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        cont.resume(Unit)
                    }
                    else -> {}
                }
            }
            registeredObserver = observer
            // Adding the observer replays events up to the current state, so an already started
            // lifecycle launches the block right away.
            lifecycle.addObserver(observer)
        }
    } finally {
        launchedJob?.cancel()
        registeredObserver?.let { lifecycle.removeObserver(it) }
    }
}
