/*
 * Opens the profile options with no existing profile. When they return a name and a colour index,
 * it launches a coroutine in the activity's lifecycle scope that stores the new profile.
 */
package app.core;

import kotlin.Unit;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/** The "+ Add profile" tile (kind 16): the profile editor, then the new profile is stored. */
public final class AddProfileClick implements Initializer<Object> {
    public final ProfilePickerActivity activity;
    public final int kind;

    public AddProfileClick(ProfilePickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        FlowUtils.showProfileOptions(activity, null, (name, colorIdx) -> {
            // Runs when the options return; the casts require the callback to hand over a String
            // name and an Integer colour index.
            Builders.launch(LifecycleScopes.scopeOf(activity), null, new ProfilePickerCoroutine(activity, (String) name, (Integer) colorIdx, null), 3);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
