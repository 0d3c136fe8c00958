package app.core;

import android.view.View;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * Click listeners by kind; 0 is the trending dialog's ✕, which closes it; 10 is the picker's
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
