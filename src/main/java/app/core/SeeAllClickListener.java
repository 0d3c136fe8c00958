/*
 * Opens the full channel list of one group from a dashboard row's "See all".
 */
package app.core;

import android.view.View;

/** "See all" on a Live TV dashboard row: opens that group's full channel list. */
public final class SeeAllClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveTvFragment fragment;
    public final String group;

    public SeeAllClickListener(int kind, LiveTvFragment fragment, String group) {
        this.kind = kind;
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        // Steps run in a fixed order: firstShow is cleared, the dashboard observer is enabled, the
        // group is marked in the sidebar adapter and then selected in the view model, and the
        // channel area is shown last.
        LiveTvFragment fragment = this.fragment;
        fragment.firstShow = false;
        fragment.dashboardObserver.setEnabled(true);
        fragment.groupAdapter.select(this.group);
        fragment.getViewModel().selectGroup(this.group);
        fragment.showChannelArea();
    }
}
