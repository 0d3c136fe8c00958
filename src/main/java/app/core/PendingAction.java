/*
 * Runs with the typed PIN and reads the profile's own preferences file. It hashes the PIN with the
 * stored salt through ParentalControl.hashKey and compares the result with the stored hash.
 */
package app.core;

import android.content.SharedPreferences;
import android.widget.Toast;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * The entered PIN of a profile tile (kind 9): opens the profile when it matches the stored
 * "salt:hash", else shows "Wrong PIN".
 */
public final class PendingAction implements ResultCallback2<String, Object> {
    public final int kind;
    public final ProfilePickerActivity activity;
    public final ProfileItem profile;

    public PendingAction(int kind, ProfilePickerActivity activity, ProfileItem profile) {
        this.kind = kind;
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public final Object invoke(String pin) {
        long id = profile.id;
        // Profile 1 uses "parental"; any other id gets its own file, so id 7 reads "parental_p7".
        SharedPreferences prefs = activity.getSharedPreferences(id == 1L ? "parental" : "parental_p" + id, 0);
        String stored = prefs.getString("pin", null);
        boolean verified = true;
        // With no stored PIN, the profile opens without any check.
        if (stored != null) {
            int colon = stored.indexOf(':');
            String salt = colon < 0 ? stored : stored.substring(0, colon);
            String hash = colon < 0 ? "" : stored.substring(colon + 1);
            verified = ParentalControl.hashKey(salt, pin).equals(hash);
        }
        if (verified) {
            Builders.launch(LifecycleScopes.scopeOf(activity), null, new ProfileSelectTask(activity, profile, null), 3);
        } else {
            Toast.makeText(activity, "Wrong PIN", Toast.LENGTH_SHORT).show();
        }
        // Returns Unit, as the Kotlin function type requires.
        return kotlin.Unit.INSTANCE;
    }
}
