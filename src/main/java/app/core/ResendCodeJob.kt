package app.core

import android.widget.Toast
import tv.dorrorio.app.LoginActivity

// Resends the code, reports the outcome and then shows the verify dialog again for the same destination.
internal suspend fun ResendCodeJob(activity: LoginActivity, destination: String, channel: String) {
  val result = activity.authManager.resendCode()
  val msg =
    if (result is AuthResult.Success) "Sent again to $destination" else "Couldn't send: ${(result as AuthResult.Failure).message}"
  Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
  // The verify dialog reopens whatever the outcome, so a failed resend still lets the user enter a
  // code.
  LoginActivity.showVerifyEmailDialog(activity, destination, channel)
}
