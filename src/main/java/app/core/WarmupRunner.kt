package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Pushes the settings state's preferences; any failure is ignored. The settings screen launches it
// as a suspend lambda in its lifecycle scope.
class WarmupRunner(
    private val repository: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {

    constructor(repository: SettingsFragment, completion: Continuation<*>?) : this(repository)

    override suspend fun invoke(scope: CoroutineScope) = warmup()

    suspend fun warmup() {
        // runCatching also catches cancellation, so a cancelled warmup returns normally.
        runCatching {
            val state = SettingsFragment.getSettingsState(repository)
            state.pushPreferences()
        }
    }
}
