package app.core;

import android.view.View;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * Click listeners by kind; 0 is the trending dialog's ✕, which closes it; 2 the source setup's "Add
 * Source & Sync"; 9 the settings panel's backdrop, which closes the panel; 10 is the picker's
 * "Manage profiles" / "Done", which toggles manage mode.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((TrendingFragment) target).dismissAllowingStateLoss();
                return;
            case 2:
                ((SourceSetupFragment) target).submitSource();
                return;
            case 9:
                ((SettingsFragment) target).dismissDialog();
                return;
            case 10: {
                ProfilePickerActivity activity = (ProfilePickerActivity) target;
                activity.manageMode = !activity.manageMode;
                activity.refreshProfiles();
                break;
            }
            default:
                break;
        }
    }
}
