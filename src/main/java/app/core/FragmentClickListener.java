package app.core;

import android.view.View;

/**
 * Live TV buttons: 0 "Manage Dashboard Categories" opens the picker; 1 the panel's "☰ Menu"
 * closes the panel and goes back to the dashboard.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final LiveTvFragment fragment;
    public final int kind;

    public FragmentClickListener(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LiveTvFragment fragment = this.fragment;
        if (this.kind == 0) {
            fragment.showCategoryPicker();
            return;
        }
        fragment.firstShow = true;
        fragment.dashboardObserver.setEnabled(false);
        fragment.animateLeftPanel(true);
        fragment.showHomeArea();
        fragment.homeScrollView.requestFocus();
    }
}
