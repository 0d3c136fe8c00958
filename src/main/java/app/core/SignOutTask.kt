package app.core

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tv.dorrorio.app.LoginActivity

/**
 * The rest of "Sign Out" once the account is signed out (SettingsDialogListener kind 1): this
 * device's sources and watch history, which came with the account, are removed, then the login
 * screen replaces the app.
 */
class SignOutTask(
    private val fragment: Fragment,
    private val key: Any?,
    private val host: WatchStore,
) : suspend (CoroutineScope) -> Unit, KoinComponent {

    constructor(fragment: Fragment, key: Any?, host: WatchStore, completion: Continuation<*>?) : this(fragment, key, host)

    override suspend fun invoke(scope: CoroutineScope) {
        wipeLocalAccountData(host.applicationContext)
        withContext(Dispatchers.Main) { openLogin(host) }
    }
}

/** Removes the local sources (their channels and VOD go with them), every profile's watch history and the cloud sync state. */
internal suspend fun KoinComponent.wipeLocalAccountData(context: Context) {
    val sources = get<DatabaseProvider>()
    for (source in sources.observeSources().first()) runCatching { sources.deleteSource(source) }
    val profiles = get<ProfileStore>()
    for (profile in profiles.getAll()) runCatching { profiles.deleteRecentsOf(profile.id) }
    context.getSharedPreferences("cloud_sync_state", Context.MODE_PRIVATE).edit().clear().apply()
}

/** Starts the login screen as a new task, so Back can't return to the signed-out app. */
internal fun openLogin(host: WatchStore) {
    host.startActivity(
        Intent(host, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
    host.finish()
}
