package app.core

import tv.dorrorio.app.LoginActivity

/**
 * Signs in, then syncs the library and settings before opening the main screen.
 */
internal suspend fun LoginActivity.loginSync(email: String, password: String) {
    when (val result = authManager.signIn(email, password)) {
        is AuthResult.Success -> {
            showStatus("Signed in — syncing your library…", false)
            // Continue with the session token when the payload carries one
            (result.payload as? SessionToken)?.token?.let { token ->
                LoginActivity.signInSuspend(this, token, password)
            }
            syncLibraryAndOpenMain()
        }
        is AuthResult.Failure -> {
            setLoading(false)
            showStatus(result.message, true)
        }
    }
}

/**
 * After a sign-in: pulls the account's library from the cloud, pushes this device's sources and
 * syncs the settings, then opens the main screen (the sign-in button's success, and loginSync's).
 */
internal suspend fun LoginActivity.syncLibraryAndOpenMain() {
    // Pushing sources and syncing settings are best effort
    val sync = sessionStore.pullFromCloud()
    // These failures are swallowed, but an exception from pullFromCloud is not caught and
    // stops the flow.
    runCatching { sessionStore.pushAllSources() }
    runCatching { settingsSync.syncSettings() }
    setLoading(false)
    val syncError = sync.error
    if (syncError != null) {
        showStatus("Signed in (sync skipped: $syncError)", false)
    }
    // The main screen opens even when the cloud pull reported an error.
    navigateToMain()
}
