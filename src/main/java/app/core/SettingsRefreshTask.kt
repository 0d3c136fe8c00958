package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches the top bar's weather again, now (SettingsDialogListener's other kinds). */
class SettingsRefreshTask(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { fragment.getRemoteStore().refresh(true) }
    }
}
