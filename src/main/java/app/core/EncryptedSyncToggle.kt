package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Checks the password, unlocks the sync key (creating it when there is none),
 * then runs a best-effort pull, push and settings sync.
 */
internal fun enableEncryptedSync(
    screen: ContentViewModel,
    password: String,
    userId: String,
): suspend CoroutineScope.() -> Unit = toggle@{
    screen.showToast("Checking…")
    val alert = screen.authRepository.verifyPassword(password)
    if (alert !is AuthResult.Success) {
        screen.showToast("That password isn't right")
        return@toggle
    }
    var unlocked = screen.keyManager.unlockKey(userId, password)
    // A missing key is created with the same password. Any other non-Ok result, including a failed
    // creation, stops before any sync runs.
    if (unlocked is UnlockResult.NoKey) {
        unlocked = screen.keyManager.createAndStoreKey(userId, password)
    }
    // Every early return skips setToggleState, so the toggle keeps its current state.
    if (unlocked !is UnlockResult.Ok) {
        screen.showToast("Couldn't turn it on — try again")
        return@toggle
    }
    // Each step is best-effort; a failure does not stop the following ones
    runCatching { screen.syncController.pullFromCloud() }
    runCatching { screen.syncController.pushAllSources() }
    runCatching { screen.settingsSync.syncSettings() }
    screen.showToast("Encrypted sync is on ✓")
    screen.setToggleState(false)
}
