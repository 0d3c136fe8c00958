package app.core

import androidx.lifecycle.whenStateAtLeast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.MainActivity

// MainActivity.onCreate launches it in its lifecycle scope.
class ActivityLifecycleWaiter(
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = waitForDestroy(activity)
}

private suspend fun waitForDestroy(wait: MainActivity) {
    // DESTROYED is the lowest lifecycle state, so every state meets this minimum.
    wait.lifecycle.whenStateAtLeast(
        androidx.lifecycle.Lifecycle.State.DESTROYED,
        lifecycleBlock(wait)
    )
}
