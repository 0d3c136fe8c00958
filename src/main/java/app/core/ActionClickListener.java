/*
 * Handles a click in an AlertDialog, choosing one of five behaviours by kind and casting the four
 * Object slots to whatever that behaviour expects. Kind 0 starts a login task on the login
 * activity's lifecycle scope. Kind 1 saves the picked remote action for a button and source, then
 * reopens the source menu. Kind 2 shows a status dialog for a linked tracker or starts linking
 * one. Kind 3 saves an API key, and any other kind remembers the picked trailer app and opens the
 * URI in it.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import tv.dorrorio.app.LoginActivity;
import tv.dorrorio.app.R;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.Lazy;
import kotlinx.coroutines.CoroutineScope;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 3 falls to the trailer-app branch.
     */
    public final int kind;
    /**
     * Their types depend on kind; for example, kind 1 needs owner as SettingsFragment, item as
     * IptvSource, data as RemoteButton and extra as RemoteAction[]. A mismatch throws
     * ClassCastException.
     */
    public final Object owner, item, data, extra;

    public ActionClickListener(Object owner, Object item, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.data = data;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface d, int idx) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) owner;
                LifecycleCoroutineScope scope = LifecycleScopes.of(activity);
                CoroutineLauncher.launch(
                        scope,
                        null,
                        new LoginTask(activity, (String) item, (String) data, (String) extra, null),
                        3);
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) owner;
                // probeStore is a Lazy, so getValue builds the store on first use.
                SyncSectionStore sourcePrefs = (SyncSectionStore) ((Lazy) fragment.probeStore).getValue();
                IptvSource source = (IptvSource) item;
                long id = source.getId();
                // The array must be in the same order as the dialog's list, since idx indexes it
                // directly.
                RemoteAction action = ((RemoteAction[]) extra)[idx];
                RemoteButton button = (RemoteButton) data;
                // One saved action per button and source
                sourcePrefs.prefs.edit().putInt(button.name() + "_" + id, action.ordinal()).apply();
                d.dismiss();
                // Dismisses the picker first, then reopens the menu for the same source.
                fragment.showSourceMenu(source);
                return;
            }
            case 2:
                TrackerPanels panels = TrackerPanels.INSTANCE;
                TrackerSyncManager sync = (TrackerSyncManager) item;
                RemoteApiClient tracker = (RemoteApiClient) sync.getTrackers().get(idx);
                // The tracker counts as linked when its access token is non-blank; the XOR with
                // true negates isNullOrBlank.
                boolean linked = StringsKt.isNullOrBlank(tracker.getAccessToken()) ^ true;
                Context ctx = (Context) owner;
                Initializer reopen = (Initializer) extra;
                String name = tracker.name;
                if (linked) {
                    boolean syncing = tracker.isLoggedIn();
                    AlertDialog.Builder b =
                            new ConfirmDialogBuilder(ctx, R.style.DorroRioDialog).setTitle(name);
                    String who = tracker.getUsername();
                    // A blank username counts as none, so the text reads just "Linked." without "
                    // as ".
                    if (StringsKt.isNullOrBlank(who)) {
                        who = null;
                    }
                    // With syncing on, user "user1" and name "X", this gives "Linked as
                    // user1.\n\nSyncing is ON: movies and episodes you finish are added to your X
                    // history."
                    String status =
                            "Linked"
                                    + (who == null ? "" : " as ".concat(who))
                                    + ".\n\n"
                                    + CoreUtils.concat3(
                                            syncing
                                                    ? "Syncing is ON: movies and episodes you"
                                                    + " finish are added to your "
                                                    : "Syncing is PAUSED: nothing is sent to ",
                                            name,
                                            syncing ? " history." : ".");
                    // Positive toggles syncing from its current state and neutral unlinks; both
                    // get reopen so the caller can refresh.
                    b.setMessage(status)
                            .setPositiveButton(
                                    syncing ? "Pause syncing" : "Resume syncing",
                                    new ToggleClickListener(tracker, syncing, reopen))
                            .setNeutralButton(
                                    "Unlink",
                                    new DialogClickListener(15, tracker, reopen))
                            .setNegativeButton("Close", null)
                            .show();
                } else {
                    // A stored refresh token lets linking start directly instead of asking for
                    // credentials.
                    String key = tracker.getRefreshToken();
                    CoroutineScope sc = (CoroutineScope) data;
                    if (!StringsKt.isNullOrBlank(key)) {
                        // Link right away unless a client secret is still needed
                        boolean creds;
                        // creds is false only for these two subclasses when their client secret is
                        // blank; every other tracker counts as having credentials.
                        if ((tracker instanceof TraktService)
                                || (tracker instanceof AniListTracker)) {
                            if (tracker instanceof TraktService) {
                                creds = StringsKt.isNullOrBlank(
                                        ((TraktService) tracker).getClientSecret()) ^ true;
                            } else if (tracker instanceof AniListTracker) {
                                AniListTracker aniList = (AniListTracker) tracker;
                                // The secret is stored encrypted in preferences; a null read
                                // becomes "" before decryption.
                                String cipher =
                                        aniList.service
                                                .getPreferences()
                                                .getString("anilist_secret", "");
                                if (cipher == null) {
                                    cipher = "";
                                }
                                String r =
                                        ValueCrypto.decrypt(cipher);
                                // True only when the decrypted secret is non-blank.
                                creds =
                                        StringsKt.isNullOrBlank(
                                                !StringsKt.isNullOrBlank(r) ? r : "")
                                                ^ true;
                            } else {
                                creds = true;
                            }
                        } else {
                            creds = true;
                        }
                        if (creds) {
                            // Returning here skips the manual credential dialog.
                            panels.startLink(ctx, tracker, sc, reopen);
                            return;
                        }
                    }
                    // Reached when there is no refresh token, or when the token exists but the
                    // needed client secret is missing.
                    EditText idField =
                            TrackerPanels.createInputField(
                                    ctx, "Client ID", false);
                    EditText secretField = null;
                    if ((tracker instanceof TraktService)
                            || (tracker instanceof AniListTracker)) {
                        // Only the two subclasses that need a secret get this field; for others
                        // secretField stays null.
                        secretField =
                                TrackerPanels.createInputField(
                                        ctx, "Client secret", true);
                    }
                    ArrayList kids =
                            SetUtils.toArrayList(
                                    new View[] {
                                        TrackerPanels.createMessageView(
                                                ctx,
                                                tracker.description.concat(
                                                        "\n\nDorroRio never shares these; they're saved"
                                                        + " encrypted for your profile.")),
                                        idField,
                                        secretField
                                    });
                    // LinkConfirmListener gets both fields, with secretField possibly null, and
                    // reads them when Continue is pressed.
                    new ConfirmDialogBuilder(ctx, R.style.DorroRioDialog)
                            .setTitle("Link ".concat(name))
                            .setView(TrackerPanels.createContentLayout(ctx, (View[]) kids.toArray(new View[0])))
                            .setPositiveButton(
                                    "Continue",
                                    new LinkConfirmListener(
                                            idField, secretField, ctx, tracker, sc, reopen))
                            .setNegativeButton("Cancel", null)
                            .show();
                }
                return;
            case 3:
                String key = ((EditText) owner).getText().toString();
                // Input of 20 or more characters is trimmed, encrypted and saved under "key", then
                // extra runs. Input of 1 to 19 characters shows a long toast, and empty input does
                // nothing.
                if (key.length() >= 20) {
                    ((TmdbClient) item).prefs
                            .edit()
                            .putString("key", ValueCrypto.encrypt(StringsKt.trim((CharSequence) key).toString()))
                            .apply();
                    // 0 is Toast.LENGTH_SHORT; the rejection below uses 1, LENGTH_LONG.
                    Toast.makeText((Context) data, "TMDB key saved", 0).show();
                    ((Initializer) extra).invoke();
                } else if (key.length() > 0) {
                    Toast.makeText(
                                    (Context) data,
                                    "That doesn't look like a TMDB key",
                                    1)
                            .show();
                }
                return;
            default:
                SharedPreferences prefs = (SharedPreferences) owner;
                ArrayList<String> pkgs = (ArrayList) item;
                // The choice is saved before launching, so it stays even if the launch falls back.
                prefs.edit().putString("trailer_app", (String) pkgs.get(idx)).apply();
                String p = (String) pkgs.get(idx);
                // setPackage limits the view intent to the chosen app. If that app cannot handle
                // it, the catch resends the same URI without a package.
                Intent view = new Intent(Intent.ACTION_VIEW, (Uri) extra).setPackage(p);
                try {
                    ((Activity) data).startActivity(view);
                } catch (ActivityNotFoundException e) {
                    ((Activity) data).startActivity(new Intent(Intent.ACTION_VIEW, (Uri) extra));
                }
                return;
        }
    }
}
