package app.core;

import android.view.View;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * Click listeners by kind; 0 is the trending dialog's ✕, which closes it; 2 the source setup's "Add
 * Source & Sync"; 9 the settings panel's backdrop, which closes the panel; 10 is the picker's
 * "Manage profiles" / "Done", which toggles manage mode; 11 the Sports tab's table chip.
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
            case 11: {
                // The Sports "Table" chip: switches between the matches and the standings.
                MatchListFragment fragment = (MatchListFragment) target;
                fragment.showMatches = !fragment.showMatches;
                fragment.updateViews();
                fragment.reloadMatches(false);
                return;
            }
            default:
                break;
        }
    }
}
