/*
 * Runnable that performs one of several deferred UI actions on a Live TV fragment, chosen by an
 * integer kind fixed at construction.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public final class HomeViewRunnable implements Runnable {
    public final int kind;
    public final LiveTvFragment host;

    public HomeViewRunnable(LiveTvFragment liveTvFragment, int i) {
        this.kind = i;
        this.host = liveTvFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 4 select specific actions; any other value falls through to the default
        // branch.
        int i = this.kind;
        LiveTvFragment liveTvFragment = this.host;
        switch (i) {
            case 0:
                // Measures how long the home rebuild runs, using the monotonic elapsed-time clock.
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    liveTvFragment.renderHome();
                    return;
                } finally {
                    long jElapsedRealtime2 = SystemClock.elapsedRealtime() - jElapsedRealtime;
                    // Logs only at 40 ms or more: a 55 ms rebuild is logged, a 39 ms one is not.
                    if (jElapsedRealtime2 >= 40) {
                        Log.i("ExampleTvPerf", "Live TV home rebuild took " + jElapsedRealtime2 + "ms on the main thread");
                    }
                }
            case 1:
                // Shows the home area before focusing its scroll view, so focus lands on a view
                // that is visible.
                liveTvFragment.showHomeArea();
                liveTvFragment.homeScrollView.requestFocus();
                return;
            case 2:
                View view = liveTvFragment.getView();
                // Only restore focus when nothing inside the fragment holds it.
                if ((view != null ? view.findFocus() : null) == null) {
                    // On first show focus goes to the home scroll view; after that it goes to the
                    // channel list.
                    if (liveTvFragment.firstShow) {
                        liveTvFragment.homeScrollView.requestFocus();
                        return;
                    } else {
                        liveTvFragment.channelList.requestFocus();
                        return;
                    }
                }
                return;
            case 3:
                liveTvFragment.homeScrollView.requestFocus();
                return;
            case 4:
                // Requests a layout before scrolling, so the scroll is based on updated
                // measurements.
                liveTvFragment.groupList.requestLayout();
                liveTvFragment.scrollGroupToSelected();
                return;
            default:
                ViewUtils.restoreFocus(liveTvFragment.channelList);
                return;
        }
    }
}
