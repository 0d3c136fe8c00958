/*
 * Handles the confirm button of a dialog asking for a client ID and, when a secret field exists, a
 * client secret. Both values are trimmed and checked. If a value is missing, a toast says what to
 * enter and nothing is stored. Otherwise the values are saved encrypted in the tracker's
 * preferences, the dialog is dismissed and TrackerPanels.startLink begins linking with the same
 * context, scope and reopen callback.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * "Continue" of the Link dialog of Settings → Watch trackers: saves the entered Client ID (and the
 * secret, for Trakt and AniList) encrypted in the profile's trackers prefs, then starts linking.
 */
public final class LinkConfirmListener implements DialogInterface.OnClickListener {
    public final EditText idField;
    public final EditText secretField;
    public final Context context;
    public final RemoteApiClient tracker;
    public final CoroutineScope scope;
    public final Function0 reopen;

    public LinkConfirmListener(EditText idField, EditText secretField, Context context, RemoteApiClient tracker, CoroutineScope scope, Function0 reopen) {
        this.idField = idField;
        this.secretField = secretField;
        this.context = context;
        this.tracker = tracker;
        this.scope = scope;
        this.reopen = reopen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String id = idField.getText().toString().trim();
        // A null secretField means only an ID is asked for, so the empty secret is never checked
        // or stored.
        String secret = secretField != null ? secretField.getText().toString().trim() : "";
        if (id.isEmpty() || (secretField != null && secret.isEmpty())) {
            Toast.makeText(context, secretField != null ? "Enter the Client ID and the Client secret" : "Enter the Client ID", Toast.LENGTH_LONG).show();
            return;
        }
        RemoteApiClient tracker = this.tracker;
        // The id goes under the key getRefreshToken (clientId) reads.
        SharedPreferences.Editor editor = tracker.config.getPreferences().edit().putString(tracker.prefix.concat(""), ValueCrypto.encrypt(id));
        if (secretField != null) {
            // The secret goes under the same prefix with "_secret" appended, next to the ID.
            editor.putString(tracker.prefix.concat("_secret"), ValueCrypto.encrypt(secret));
        }
        // apply updates the in-memory preferences at once, so startLink below already sees the new
        // values.
        editor.apply();
        dialog.dismiss();
        TrackerPanels.INSTANCE.startLink(context, tracker, scope, reopen);
    }
}
