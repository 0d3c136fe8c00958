package app.core;

import android.view.View;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * Click listeners by kind; 0 is the trending dialog's ✕, which closes it; 10 is the picker's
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
