package app.core

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * "Delete Account" (SettingsDialogListener kind 6): the account's cloud data, then the account
 * itself, then this device's account data; the login screen follows. A failing step stops there
 * with a toast, so nothing local is lost while the account still exists.
 */
class DeleteAccountTask(
    private val fragment: Fragment,
    private val host: WatchStore,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit, KoinComponent {

    constructor(fragment: Fragment, host: WatchStore, context: Context, completion: Continuation<*>?) : this(fragment, host, context)

    override suspend fun invoke(scope: CoroutineScope) {
        val auth = get<AuthRepository>()
        val uid = auth.userId()
        if (uid == null) {
            toast("Not signed in")
            return
        }
        if (!get<CloudSyncManager>().deleteAllCloudData()) {
            toast("Couldn't delete the cloud data — try again")
            return
        }
        val deleted = auth.deleteUser()
        if (deleted is AuthResult.Failure) {
            toast("Couldn't delete the account: " + deleted.message)
            return
        }
        get<CloudKeyStore>().clearKeys(uid)
        get<SettingsSyncer>().getSyncPrefs(uid).edit().clear().apply()
        wipeLocalAccountData(context)
        toast("Account deleted")
        withContext(Dispatchers.Main) { openLogin(host) }
    }

    private suspend fun toast(message: String) = withContext(Dispatchers.Main) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
