package app.core

import android.app.AlertDialog
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tv.dorrorio.app.R

/**
 * Sends a verification e-mail and shows the outcome in a dialog, with buttons
 * to confirm the address was verified or to send the e-mail again.
 */
internal suspend fun SettingsFragment.showVerifyEmailDialog() {
    // The e-mail is sent before the dialog opens, so every call sends once.
    val authRepo = getSyncController()
    val result = authRepo.sendVerificationEmail()
    // With no signed-in session, the message and Resend both get an empty address.
    val email = (authRepo.authState.value as? SessionToken)?.email ?: ""
    val message = when (result) {
        is AuthResult.Success -> "We sent a confirmation link to\n" + email +
                "\n\nIt can take a few minutes. Look in Spam / Promotions too (the sender is a Firebase 'noreply' address). Then press \"I've verified\"."
        is AuthResult.Failure -> "The e-mail could not be sent:\n" + result.message + "\n\nPress Resend to try again."
    }
    AlertDialog.Builder(requireContext(), R.style.DorroRioDialog)
        .setTitle("Verify your e-mail")
        .setMessage(message)
        .setPositiveButton("I've verified") { _, _ -> doCheckVerified() }
        .setNeutralButton("Resend") { _, _ -> resendVerification(email) }
        .setNegativeButton("Later", null)
        .show()
}

// "I've verified": asks the account service again; once the e-mail is verified, cloud sync may
// run (AuthRepository.checkVerified clears the pending flag).
private fun SettingsFragment.doCheckVerified() {
    val context = requireContext().applicationContext
    requireActivity().lifecycleScope.launch {
        val verified = getSyncController().checkVerified()
        Toast.makeText(
            context,
            if (verified) "E-mail verified ✓" else "Not verified yet — open the link in the e-mail first.",
            Toast.LENGTH_LONG,
        ).show()
    }
}

// "Resend": sends the e-mail again and tells where it went (the same job as DialogClickListener kind 10).
private fun SettingsFragment.resendVerification(email: String) {
    requireActivity().lifecycleScope.launch { ResendEmailJob(this@resendVerification, email).run() }
}
