package app.core

import androidx.lifecycle.whenStateAtLeast
import tv.dorrorio.app.MainActivity

private suspend fun waitForDestroy(wait: MainActivity) {
    // DESTROYED is the lowest lifecycle state, so every state meets this minimum.
    wait.lifecycle.whenStateAtLeast(
        androidx.lifecycle.Lifecycle.State.DESTROYED,
        lifecycleBlock(wait)
    )
}
