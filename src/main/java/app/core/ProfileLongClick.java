/*
 * Handles a long press on a profile tile by opening a confirmation dialog in the app's dialog
 * style. Only the Remove button launches the removal constructor of ProfilePickerCoroutine for
 * that profile in the activity's lifecycle scope; Cancel just closes the dialog.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

import tv.dorrorio.app.R;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/** Long-press on a tile in manage mode (kind 2): asks, then removes the profile. */
public final class ProfileLongClick implements View.OnLongClickListener {
    public final int kind;
    public final ProfilePickerActivity activity;
    public final ProfileItem profile;

    public ProfileLongClick(int kind, ProfilePickerActivity activity, ProfileItem profile) {
        this.kind = kind;
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public final boolean onLongClick(View view) {
        new AlertDialog.Builder(activity, R.style.DorroRioDialog)
                .setTitle("Remove " + profile.name + "?")
                .setMessage("Its favourites, watch later list and history are removed too.")
                .setPositiveButton("Remove", (dialog, which) ->
                        Builders.launch(LifecycleScopes.scopeOf(activity), null, new ProfilePickerCoroutine(activity, profile, null), 3))
                .setNegativeButton("Cancel", null)
                .show();
        // Returning true consumes the long press, so the tile's normal click does not also fire.
        return true;
    }
}
