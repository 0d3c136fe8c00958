package app.core

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref
import tv.dorrorio.app.R

// Fetches a device code, shows where to enter it while waiting for approval, then dismisses the dialog,
// reports the outcome and, on success, invokes onLinked.
internal suspend fun DeviceLinkDialogJob(
  client: RemoteApiClient,
  activity: Context,
  onLinked: () -> Unit,
  cancelled: Ref.BooleanRef,
) {
  val label = client.name
  val start = client.onRefresh() as SimklPinConfig?
  // A null start means the code request failed. No dialog is shown and onLinked is never called.
  if (start == null) {
    // The saved Client ID is forgotten, so the next try asks for it again instead of reusing it.
    client.config.getPreferences().edit().remove(client.prefix + "").apply()
    Toast.makeText(
      activity,
      "Couldn't reach $label. Check the Client ID / secret and your connection.",
      Toast.LENGTH_LONG,
    ).show()
    return
  }
  val pane = TrackerPanels.createMessageView(
    activity,
    "On your phone or computer, open\n\n" +
      "${start.verificationUrl}\n\n" +
      "and enter this code:\n\n" +
      "      ${start.userCode}\n\n" +
      "This screen finishes by itself once you approve.",
  )
  // The Cancel button and the cancel listener only set the shared flag. This function never reads
  // it, so the wait below still runs.
  val codeDialog = TrackerPanels.createContentLayout(activity, arrayOf(pane)).let { container ->
    AlertDialog.Builder(activity, R.style.DorroRioDialog)
      .setTitle("Link $label")
      .setView(container)
      .setNegativeButton("Cancel") { _, _ -> cancelled.element = true }
      .setOnCancelListener { cancelled.element = true }
      .show()
  }
  // Waits until the code is approved, refused or expired.
  val ok = client.onAuthResult(start) as Boolean
  // Dismissing is guarded so that a failure there still lets the outcome be reported.
  runCatching { codeDialog.dismiss() }
  if (ok) {
    Toast.makeText(activity, "$label linked", Toast.LENGTH_LONG).show()
    // onLinked runs only after approval, once the dialog is dismissed and the toast shown.
    onLinked()
  } else {
    Toast.makeText(
      activity,
      "$label wasn't linked (the code expired or was refused)",
      Toast.LENGTH_LONG,
    ).show()
  }
}
