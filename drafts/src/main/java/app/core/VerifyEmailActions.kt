package app.core

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** "I've verified" of the verify-e-mail dialog: checks the account again; verified closes the panel. */
fun SettingsFragment.doCheckVerified() {
    lifecycleScope.launch {
        if (runCatching { getSyncController().checkVerified() }.getOrDefault(false)) {
            showToast("E-mail verified ✓")
            dismissDialog()
        } else {
            showToast("Not verified yet — open the link in the e-mail first")
        }
    }
}

/** "Resend" of the verify-e-mail dialog: sends the link to [email] again. */
fun SettingsFragment.resendVerification(email: String) {
    lifecycleScope.launch {
        when (val result = getSyncController().resendVerification()) {
            is AuthResult.Success -> showToast("Sent again to $email — check Spam too")
            is AuthResult.Failure -> showToast(result.message)
        }
    }
}
