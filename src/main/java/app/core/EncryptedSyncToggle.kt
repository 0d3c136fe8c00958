package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Checks the password, unlocks the sync key (creating it when there is none),
 * then runs a best-effort pull, push and settings sync.
 */
internal fun enableEncryptedSync(
    screen: SettingsFragment,
    password: String,
    userId: String,
): suspend CoroutineScope.() -> Unit = toggle@{
    screen.showToast("Checking…")
    val alert = screen.getSyncController().verifyPassword(password)
    if (alert !is AuthResult.Success) {
        screen.showToast("That password isn't right")
        return@toggle
    }
    var unlocked = screen.getKeyStore().unlockKey(userId, password)
    // A missing key is created with the same password. Any other non-Ok result, including a failed
    // creation, stops before any sync runs.
    if (unlocked is UnlockResult.NoKey) {
        unlocked = screen.getKeyStore().createAndStoreKey(userId, password)
    }
    // Every early return leaves the panel open as it is.
    if (unlocked !is UnlockResult.Ok) {
        screen.showToast("Couldn't turn it on — try again")
        return@toggle
    }
    // Each step is best-effort; a failure does not stop the following ones
    runCatching { SettingsFragment.getSettingsState(screen).pullFromCloud() }
    runCatching { SettingsFragment.getSettingsState(screen).pushAllSources() }
    runCatching { screen.getSettingsSyncer().syncSettings() }
    screen.showToast("Encrypted sync is on ✓")
    // The panel closes, so its "Encrypted sync" row reads On when it is opened again.
    screen.dismissAllowingStateLoss()
}
