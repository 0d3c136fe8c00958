package app.core

import android.content.Context
import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * "Sync Now" (DeferredTask kind 3), in the app's scope: the playlists of every source are synced
 * again and the movie and series libraries refreshed; when signed in, the cloud is pulled and
 * pushed and the settings synced too. Then a toast, and the panel's rows work again.
 */
class SyncJob(
    private val hasSession: Boolean,
    private val fragment: SettingsFragment,
    private val appContext: Context,
) : suspend (CoroutineScope) -> Unit {

    constructor(hasSession: Boolean, fragment: SettingsFragment, appContext: Context, completion: Continuation<*>?) :
        this(hasSession, fragment, appContext)

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            runCatching { ((fragment.lazyHelper as Lazy<*>).value as IptvViewModel).syncAllSources() }
        }
        val koin = GlobalContext.get()
        val vod = runCatching { koin.get<SyncManager>().forceRefresh() }
        var cloudOk = true
        if (hasSession) {
            cloudOk = runCatching {
                koin.get<CloudSyncManager>().pullFromCloud()
                koin.get<CloudSyncManager>().pushAllSources()
                koin.get<SettingsSyncer>().syncSettings()
            }.isSuccess
        }
        withContext(Dispatchers.Main) {
            val message = when {
                vod.isFailure -> "Sync failed: " + (vod.exceptionOrNull()?.localizedMessage ?: "unknown error")
                !cloudOk -> "Content refreshed — cloud sync failed"
                hasSession -> "Content refreshed and account synced"
                else -> "Content refreshed"
            }
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
            fragment.setControlsEnabled(true)
        }
    }
}
