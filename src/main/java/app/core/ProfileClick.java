package app.core;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * A profile tile's click (kind 4, the same as DeferredTask kind 4): in manage mode the profile
 * editor; otherwise the profile opens, behind a PIN prompt when it has a PIN.
 */
public final class ProfileClick implements Initializer<Object> {
    public final int kind;
    public final ProfilePickerActivity activity;
    public final ProfileItem profile;

    public ProfileClick(int kind, ProfilePickerActivity activity, ProfileItem profile) {
        this.kind = kind;
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public final Object invoke() {
        if (activity.manageMode) {
            FlowUtils.showProfileOptions(activity, profile, new ProfileAction(activity, profile, 1));
        } else {
            long id = profile.id;
            String file = id == 1L ? "parental" : "parental_p" + id;
            if (activity.getSharedPreferences(file, 0).getString("pin", null) != null) {
                FlowUtils.showPinPrompt(activity, "PIN for " + profile.name, null, new PendingAction(9, activity, profile));
            } else {
                Builders.launch(LifecycleScopes.scopeOf(activity), null, new OpenProfileTask(activity, profile, null), 3);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
