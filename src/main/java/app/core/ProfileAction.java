/*
 * Handles Save in the profile editor. invoke gets the edited name and colour index, launches
 * ProfileSaveLambda with the activity, profile, name and colour in the scope that
 * LifecycleScopes.scopeOf gives for the activity, and returns at once.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/** The profile editor's Save for an existing profile (kind 1): stores the new name and colour. */
public final class ProfileAction implements Function2<String, Integer, Unit> {
    public final ProfilePickerActivity activity;
    public final ProfileItem profile;
    /**
     * kind is stored, but invoke never reads it.
     */
    public final int kind;

    public ProfileAction(ProfilePickerActivity activity, ProfileItem profile, int kind) {
        this.activity = activity;
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(String name, Integer colorIdx) {
        Builders.launch(LifecycleScopes.scopeOf(activity), null, new ProfileSaveLambda(activity, profile, name, colorIdx), 3);
        return Unit.INSTANCE;
    }
}
