package app.core;

import android.view.View;

import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

/**
 * Click listeners by kind: 0 the trending dialog's ✕ (closes it; this kind is in src/main/java's copy
 * already), 2 the source setup's "Add Source & Sync", 9 the settings panel's backdrop (closes the
 * panel), 10 the profile picker's "Manage profiles" / "Done" (toggles manage mode), 11 the Sports tab's
 * table chip. Other kinds belong to their screens' callers.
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
                return;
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
                throw new IllegalStateException("ClickHandler kind " + kind);
        }
    }
}
