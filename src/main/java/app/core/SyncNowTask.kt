package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * "Sync now" of the encrypted-sync dialog (SettingsDialogListener kind 3): pull, push and the
 * settings sync, each best-effort, then a toast.
 */
class SyncNowTask(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        val cloud = SettingsFragment.getSettingsState(fragment)
        val pulled = runCatching { cloud.pullFromCloud() }.isSuccess
        val pushed = runCatching { cloud.pushAllSources() }.isSuccess
        val synced = runCatching { fragment.getSettingsSyncer().syncSettings() }.isSuccess
        fragment.showToast(if (pulled && pushed && synced) "Synced ✓" else "Sync didn't finish — try again")
    }
}
