package app.core;

import androidx.activity.OnBackPressedCallback;

/**
 * BACK on the Live TV tab while away from the dashboard: closes the group panel, or else returns to
 * the dashboard. Enabled when a group or search leaves the dashboard.
 */
public final class DashboardObserver extends OnBackPressedCallback {
    public final int kind;
    public final LiveTvFragment fragment;

    public DashboardObserver(int kind, LiveTvFragment fragment) {
        super(false);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        LiveTvFragment fragment = this.fragment;
        if (fragment.groupPanelActive) {
            fragment.animateLeftPanel(true);
            ViewUtils.restoreFocus(fragment.channelList);
            return;
        }
        fragment.firstShow = true;
        setEnabled(false);
        if (fragment.searchField != null && fragment.searchField.getText().length() > 0) {
            fragment.searchField.setText("");
        }
        fragment.showHomeArea();
        fragment.homeScrollView.requestFocus();
    }
}
