package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.dorrorio.app.R

/**
 * The views of the "Watch trackers" dialogs and the start of linking: Trakt and Simkl by device
 * code (DeviceLinkDialogJob), AniList by opening its authorize page and taking the code it shows.
 */
object TrackerPanels {

    private fun dp(ctx: Context, value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun createInputField(ctx: Context, hint: String, password: Boolean): EditText {
        val field = EditText(ctx)
        field.hint = hint
        field.setSingleLine(true)
        field.inputType = if (password) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
        return field
    }

    @JvmStatic
    fun createMessageView(ctx: Context, text: String): TextView {
        val view = TextView(ctx)
        view.text = text
        view.setTextIsSelectable(false)
        view.setPadding(0, 0, 0, dp(ctx, 8))
        return view
    }

    /** A padded vertical column of the given views; null entries are skipped. */
    @JvmStatic
    fun createContentLayout(ctx: Context, views: Array<View?>): View {
        val layout = LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        val pad = dp(ctx, 20)
        layout.setPadding(pad, dp(ctx, 8), pad, 0)
        for (view in views) {
            if (view != null) layout.addView(view)
        }
        return layout
    }

    /** Links [tracker]; [reopen] runs once it is linked (it redraws the trackers list). */
    fun startLink(ctx: Context, tracker: RemoteApiClient, scope: CoroutineScope, reopen: Function0<*>) {
        if (tracker !is AniListTracker) {
            scope.launch { DeviceLinkDialogJob(tracker, ctx, { reopen.invoke() }, Ref.BooleanRef()) }
            return
        }
        val url = Endpoints.url(
            "https://anilist.co/api/v2/oauth/authorize?client_id=" + URLEncoder.encode(tracker.clientId(), "UTF-8") +
                "&redirect_uri=" + URLEncoder.encode(tracker.pinUrl, "UTF-8") + "&response_type=code",
        )
        // TVs often have no browser; the address is shown either way so it can be opened elsewhere.
        runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        val codeField = createInputField(ctx, "Code", false)
        val message = createMessageView(
            ctx,
            "Open this address, approve DorroRio and enter the code AniList shows:\n\n$url",
        )
        AlertDialog.Builder(ctx, R.style.DorroRioDialog)
            .setTitle("Link " + tracker.name)
            .setView(createContentLayout(ctx, arrayOf(message, codeField)))
            .setPositiveButton("Link") { _, _ ->
                val code = codeField.text.toString()
                if (code.isBlank()) return@setPositiveButton
                scope.launch {
                    val ok = tracker.onAuthCode(code) as Boolean
                    if (ok) {
                        Toast.makeText(ctx, tracker.name + " linked", Toast.LENGTH_LONG).show()
                        reopen.invoke()
                    } else {
                        Toast.makeText(ctx, tracker.name + " wasn't linked (check the code, Client ID and secret)", Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
