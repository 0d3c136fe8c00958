/*
 * Finishes sign-up after the user follows the e-mail link. If the account is still unverified, it
 * shows the dialog again and stops. Otherwise it clears the pending flag, signs in when a token is
 * present, uploads sources, syncs settings and opens the main screen.
 */
package app.core

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.LoginActivity

class EmailVerifyLambda(
    private val activity: LoginActivity,
    private val token: String?,
    private val password: String,
    private val email: String
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        activity.setLoading(true)

        val verified = activity.authManager.checkVerified()

        // Loading is turned off before the dialog reopens, and the pending flag stays set.
        if (!verified) {
            activity.setLoading(false)
            Toast.makeText(activity,
                "Not verified yet — open the link in the e-mail first.",
                Toast.LENGTH_LONG).show()
            LoginActivity.showVerifyEmailDialog(activity, email, password)
            return
        }

        // Clear the pending flag, then sign in.
        activity.sessionStore.prefs.edit()
            .putBoolean("verifyPending", false)
            .apply()
        // A null token skips sign-in, but the upload, sync and navigation below still run.
        if (token != null) LoginActivity.signInSuspend(activity, token, password)

        // Upload the sources, then pull settings; failures of either are ignored.
        activity.showStatus("E-mail verified — uploading your sources…", false)
        runCatching { activity.sessionStore.pushAllSources() }

        runCatching { activity.settingsSync.syncSettings() }

        // Loading is cleared whether or not the upload or sync succeeded.
        activity.setLoading(false)
        activity.navigateToMain()
    }
}
