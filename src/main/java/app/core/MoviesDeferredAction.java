/*
 * Runnable that performs one focus, scroll or refresh step on a VodBrowseFragment, chosen by an
 * integer action id, so the step can be posted to a view and run later on the UI thread. Each case
 * reads the fragment's view fields and, if a field it needs is still null, calls the
 * uninitialized-property check instead of continuing. Ids 2 and 3 each post a follow-up action, 4
 * and 5 respectively. As a result, the detail scroll is reset in a later message than the one that
 * moves focus to the play control.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import tv.dorrorio.app.data.model.iptv.IptvVod;

public final class MoviesDeferredAction implements Runnable {
    /**
     * Selects the branch in run(); ids 0 to 8 have their own cases, and any other value falls to
     * the default branch, which focuses the first grid item.
     */
    public final int actionId;
    public final VodBrowseFragment fragment;

    public MoviesDeferredAction(VodBrowseFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Deferred UI work for the VOD browse screen, selected by actionId
        switch (actionId) {
            case 0:
                {
                    VodBrowseFragment fragment = this.fragment;
                    View view = fragment.rootView;
                    // Focus moves only when nothing in the fragment's view tree has focus, so
                    // existing focus is left alone; a null root view also counts as no focus.
                    if ((view != null ? view.findFocus() : null) == null) {
                        boolean detailOpen = fragment.detailOpen;
                        // Order of checks: an open detail that is not a movie detail focuses the
                        // seasons list; an open movie detail focuses the episodes list; otherwise
                        // grid mode focuses the grid, and dashboard mode focuses its scroll view.
                        if (detailOpen && !fragment.isMovieDetail) {
                            FocusAwareRecyclerView seasonsList = fragment.seasonsList;
                            if (seasonsList == null) {
                                RuntimeChecks.throwUninitializedPropertyAccessException("seasonsList");
                                throw null;
                            }
                            ViewUtils.focusFirstItem(seasonsList);
                        } else if (detailOpen) {
                            FocusAwareRecyclerView episodesList = fragment.episodesList;
                            if (episodesList == null) {
                                RuntimeChecks.throwUninitializedPropertyAccessException("episodesList");
                                throw null;
                            }
                            ViewUtils.focusFirstItem(episodesList);
                        } else if (!fragment.inDashboard) {
                            RecyclerView vodGrid = fragment.vodGrid;
                            if (vodGrid == null) {
                                RuntimeChecks.throwUninitializedPropertyAccessException("vodGrid");
                                throw null;
                            }
                            ViewUtils.focusFirstItem(vodGrid);
                        } else {
                            View dashboardScrollView = fragment.dashboardScrollView;
                            if (dashboardScrollView == null) {
                                RuntimeChecks.throwUninitializedPropertyAccessException("dashboardScrollView");
                                throw null;
                            }
                            dashboardScrollView.requestFocus();
                        }
                    }
                    return;
                }
            case 1:
                {
                    VodBrowseFragment fragment = this.fragment;
                    // The dashboard is shown and focused first, and only then are pending detail
                    // requests read from the view model; each request is opened only when it is
                    // non-null.
                    fragment.showDashboard();
                    View dashboardScrollView = fragment.dashboardScrollView;
                    if (dashboardScrollView == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("dashboardScrollView");
                        throw null;
                    }
                    dashboardScrollView.requestFocus();
                    // A series request is checked in series or mixed mode, and a movie request
                    // whenever isSeries() is false. So when mixed mode reports isSeries() false,
                    // both are checked, series first.
                    if (fragment.isSeries() || fragment.isMixedMode()) {
                        IptvVod vod = fragment.browseViewModel().consumePendingSeriesDetail();
                        if (vod != null) {
                            fragment.openSeriesDetail(vod);
                        }
                    }
                    if (!fragment.isSeries()) {
                        IptvVod vod = fragment.browseViewModel().consumePendingMovieDetail();
                        if (vod != null) {
                            fragment.openMovieDetail(vod);
                        }
                    }
                    return;
                }
            case 2:
                {
                    VodBrowseFragment fragment = this.fragment;
                    // Focus goes to play first, then action 4 is posted to the detail scroll view,
                    // so the scroll reset runs in a later message than the focus change.
                    fragment.focusPlay();
                    View view = fragment.detailScroll;
                    if (view == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("detailScroll");
                        throw null;
                    }
                    view.post(new MoviesDeferredAction(fragment, 4));
                    return;
                }
            case 3:
                {
                    VodBrowseFragment fragment = this.fragment;
                    // Same sequence as case 2, but it posts action 5, whose body matches action 4.
                    fragment.focusPlay();
                    View view = fragment.detailScroll;
                    if (view == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("detailScroll");
                        throw null;
                    }
                    view.post(new MoviesDeferredAction(fragment, 5));
                    return;
                }
            case 4:
                {
                    // Scrolls the detail view back to its top-left corner, at x 0 and y 0.
                    ScrollView view = this.fragment.detailScroll;
                    if (view == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("detailScroll");
                        throw null;
                    }
                    view.scrollTo(0, 0);
                    return;
                }
            case 5:
                {
                    ScrollView view = this.fragment.detailScroll;
                    if (view == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("detailScroll");
                        throw null;
                    }
                    view.scrollTo(0, 0);
                    return;
                }
            case 6:
                {
                    VodBrowseFragment fragment = this.fragment;
                    // The refresh runs only while the dashboard is showing; otherwise this action
                    // does nothing.
                    if (fragment.inDashboard) {
                        long jElapsedRealtime = SystemClock.elapsedRealtime();
                        try {
                            fragment.refreshDashboard();
                        } finally {
                            // The timing sits in finally, so a slow rebuild is still logged if
                            // refreshDashboard throws. For example, a start of 1000 ms and an end
                            // of 1045 ms give 45, which is at least 40 and is logged; 39 ms would
                            // not be logged.
                            long elapsed = SystemClock.elapsedRealtime() - jElapsedRealtime;
                            if (elapsed >= 40L) {
                                Log.i("DorroRioPerf", "Movies dashboard rebuild took " + elapsed + "ms on the main thread");
                            }
                        }
                    }
                    return;
                }
            case 7:
                {
                    View dashboardScrollView = this.fragment.dashboardScrollView;
                    if (dashboardScrollView == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("dashboardScrollView");
                        throw null;
                    }
                    dashboardScrollView.requestFocus();
                    return;
                }
            case 8:
                {
                    VodBrowseFragment fragment = this.fragment;
                    RecyclerView categoryList = fragment.categoryList;
                    if (categoryList == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // A new layout of the category list is requested before scrollToCategory runs.
                    categoryList.requestLayout();
                    fragment.scrollToCategory();
                    return;
                }
            default:
                {
                    // Any id outside 0 to 8 lands here. Unlike case 0, it focuses the first grid
                    // item without first checking for existing focus.
                    RecyclerView vodGrid = this.fragment.vodGrid;
                    if (vodGrid == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("vodGrid");
                        throw null;
                    }
                    ViewUtils.focusFirstItem(vodGrid);
                    return;
                }
        }
    }
}
