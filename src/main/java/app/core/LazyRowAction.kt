/*
 * Opens one of three settings dialogs, chosen by kind, for a store that lives in a Lazy holder.
 * invoke reads holder.value, which creates the store on first use, casts it to the type that kind
 * expects and builds the dialog from the store's current state. Button handlers receive a
 * SettingsAction with id 20, so saving or signing in closes the panel. The tracker list instead
 * passes this action, so it can show itself again.
 */
package app.core

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import tv.dorrorio.app.R

/**
 * The settings rows whose store sits in a lazy [holder]: 0 "TMDB (metadata)" (own key), 1
 * "Subtitles account" (OpenSubtitles), 2 "Watch trackers" (Trakt, Simkl, AniList).
 */
class LazyRowAction(
    private val fragment: SettingsFragment,
    private val holder: Lazy<*>,
    private val kind: Int,
) : Initializer<Unit> {

    override fun invoke() {
        val ctx = fragment.requireContext()
        when (kind) {
            // The cast must match kind: a holder of another type throws ClassCastException here.
            0 -> showTmdb(ctx, holder.value as TmdbClient)
            1 -> showSubtitles(ctx, holder.value as OpenSubtitles)
            else -> showTrackers(ctx, holder.value as TrackerSyncManager)
        }
    }

    /**
     * Builds a single-line text field with a hint; text pre-fills it, and only the username field
     * passes one.
     */
    private fun field(ctx: Context, hint: String, password: Boolean, text: String = ""): EditText =
        EditText(ctx).apply {
            this.hint = hint
            setSingleLine(true)
            // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
            inputType = if (password) 129 else 1
            setText(text)
        }

    /**
     * Stacks the fields vertically with side padding so they line up inside the dialog.
     */
    private fun column(ctx: Context, vararg views: android.view.View): LinearLayout =
        LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 16, 48, 0)
            for (v in views) addView(v)
        }

    private fun showTmdb(ctx: Context, tmdb: TmdbClient) {
        // The stored key is kept encrypted; it counts as the user's own only when it decrypts to
        // non-blank text, and this choice sets both the message and whether Remove is offered.
        val own = ValueCrypto.decrypt(tmdb.prefs.getString("key", "") ?: "").isNotBlank()
        val keyField = field(ctx, "TMDB API key (v3)", false)
        val builder = ConfirmDialogBuilder(ctx, R.style.DorroRioDialog)
            .setTitle("TMDB (metadata)")
            .setMessage(
                if (own) "Your own TMDB key is in use. Enter another to replace it, or remove it."
                else "Enter your own TMDB API key (free at themoviedb.org → Settings → API). It is stored encrypted on this TV."
            )
            .setView(column(ctx, keyField))
            // Saving or removing closes the panel (id 20), so the row shows the new state next time.
            .setPositiveButton("Save", ActionClickListener(keyField, tmdb, ctx, SettingsAction(fragment, 20), 3))
            .setNegativeButton("Cancel", null)
        // Removing is offered only when an own key exists.
        if (own) builder.setNeutralButton("Remove my key", DialogClickListener(14, tmdb, SettingsAction(fragment, 20)))
        builder.show()
    }

    private fun showSubtitles(ctx: Context, subs: OpenSubtitles) {
        // Read once, so the hint, message and Sign out button all describe the same state even if
        // it changes while the dialog is open.
        val signedIn = subs.isSignedIn()
        // The username is pre-filled, but the password field starts empty every time.
        val user = field(ctx, "OpenSubtitles username", false, subs.username())
        val pass = field(ctx, "Password", true)
        val key = field(ctx, if (signedIn) "API key (leave empty to keep)" else "API key (opensubtitles.com/consumers)", false)
        val builder = ConfirmDialogBuilder(ctx, R.style.DorroRioDialog)
            .setTitle("Subtitles account")
            .setMessage(if (signedIn) "Signed in as " + subs.username() + "." else "Sign in to OpenSubtitles to search subtitles while watching.")
            .setView(column(ctx, user, pass, key))
            .setPositiveButton("Sign in", DialogClickHandler(user, pass, key, subs, SettingsAction(fragment, 20)))
            .setNegativeButton("Cancel", null)
        if (signedIn) {
            builder.setNeutralButton("Sign out") { _, _ ->
                subs.prefs().edit().remove("user").remove("pass").remove("token").remove("tokenAt").remove("host").apply()
                fragment.showToast("Signed out of OpenSubtitles")
                fragment.dismiss()
            }
        }
        builder.show()
    }

    private fun showTrackers(ctx: Context, hub: TrackerSyncManager) {
        // One label per tracker, in getTrackers order: a blank access token reads "not linked", a
        // token that isLoggedIn accepts reads "linked" plus " as <username>" when a username is
        // stored, and any other token reads "paused".
        val labels = hub.getTrackers().map { t ->
            val linked = t.accessToken.isNotBlank()
            t.name + "  —  " + when {
                !linked -> "not linked"
                t.isLoggedIn() -> "linked" + (t.username.takeIf { it.isNotBlank() }?.let { " as $it" } ?: "")
                else -> "paused"
            }
        }
        // The list reopens itself (this action) after a link, unlink or pause.
        ConfirmDialogBuilder(ctx, R.style.DorroRioDialog)
            .setTitle("Watch trackers")
            .setItems(labels.toTypedArray(), ActionClickListener(ctx, hub, fragment.lifecycleScope, this, 2))
            .setNegativeButton("Close", null)
            .show()
    }
}
