/*
 * Sends a password reset email through the login screen's auth manager, then clears loading and
 * shows either the success message or the failure's message as an error.
 */
package app.core

import tv.dorrorio.app.LoginActivity

suspend fun passwordResetCoroutine(activity: LoginActivity, email: String) {
    when (val y = activity.authManager.sendPasswordReset(email)) {
        is AuthResult.Success -> {
            activity.setLoading(false)
            activity.showStatus(
                "Password reset link sent to $email — check your inbox (and Spam). " +
                    "After resetting, sign in with the new password.", false
            )
        }
        is AuthResult.Failure -> {
            activity.setLoading(false); activity.showStatus(y.message, true)
        }
    }
}
