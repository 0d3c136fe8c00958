/*
 * Runs one of several actions for a VodBrowseFragment, chosen by the branch code fixed at
 * construction, each time the Initializer entry point invoke is called. Some branches compute a
 * value: the cached ScreenInfo, or a size read from the fragment's lazily held ScreenInfo. The
 * others move focus, handle back, or toggle the episode order, and then return Unit. One instance
 * always performs the same action.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunner implements Initializer {
    /**
     * Selects the case that invoke runs. Values 0 to 6 pick a numbered case, and any other value
     * falls to the default case.
     */
    public final int branch;
    public final VodBrowseFragment owner;

    public ActionRunner(VodBrowseFragment vodBrowseFragment, int i) {
        this.branch = i;
        this.owner = vodBrowseFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                // The screen info is created once and cached in a static field; later calls
                // return it whatever context they have.
                Context context = this.owner.O();
                ScreenInfo defaultInstance = ScreenInfo.instance;
                if (defaultInstance == null) {
                    defaultInstance = Logger4.create(context);
                    ScreenInfo.instance = defaultInstance;
                }
                return defaultInstance;
            case 1:
                // Focus goes to the first target that matches the fragment's state: the play
                // control when the detail view is open, else the dashboard scroll view, else the
                // first item of the VOD grid.
                VodBrowseFragment vodBrowseFragment = this.owner;
                if (vodBrowseFragment.detailOpen) {
                    vodBrowseFragment.focusPlay();
                } else if (vodBrowseFragment.inDashboard) {
                    View scrollView = vodBrowseFragment.dashboardScrollView;
                    if (scrollView != null) {
                        scrollView.requestFocus();
                    } else {
                        // A view property that was never assigned raises Kotlin's
                        // UninitializedPropertyAccessException naming that property, instead of
                        // failing later on a null view.
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardScrollView");
                        throw null;
                    }
                } else {
                    RecyclerView recyclerView = vodBrowseFragment.vodGrid;
                    if (recyclerView != null) {
                        ViewUtils.focusFirstItem(recyclerView);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vodGrid");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                View toggleButton = this.owner.panelToggleBtn;
                if (toggleButton != null) {
                    toggleButton.requestFocus();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("panelToggleBtn");
                throw null;
            case 3:
                this.owner.handleBack();
                return Unit.INSTANCE;
            case 4:
                VodBrowseFragment vodBrowseFragment2 = this.owner;
                // Does nothing when no VOD is selected. Otherwise it flips the adapter's grouped
                // flag and saves the new order under a key built from "order_" and the stream id,
                // stored as "new" when grouped and "old" otherwise. Episodes are resubmitted only
                // when the flag actually changes.
                IptvVod item = vodBrowseFragment2.selectedVod;
                if (item != null) {
                    EpisodeAdapter episodeAdapter = vodBrowseFragment2.episodesAdapter;
                    boolean z = !episodeAdapter.getGrouped();
                    vodBrowseFragment2.getDetailPrefs().edit().putString(TextUtils2.concat("order_", item.getStreamId()), z ? "new" : "old").apply();
                    if (episodeAdapter.getGrouped() != z) {
                        episodeAdapter.setGrouped(z);
                        episodeAdapter.submitEpisodes();
                    }
                    // The label follows the adapter's flag after the change, so a grouped adapter
                    // shows Newest first.
                    String label = episodeAdapter.getGrouped() ? "\u21c5  Newest first" : "\u21c5  Oldest first";
                    vodBrowseFragment2.seasonsAdapter.update(label);
                    RecyclerView recyclerView2 = vodBrowseFragment2.episodesList;
                    if (recyclerView2 != null) {
                        // Returning to position 0 makes the reordered list start from its top.
                        recyclerView2.scrollToPosition(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("episodesList");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 5:
                this.owner.handleBack();
                return Unit.INSTANCE;
            case 6:
                // Both remaining branches read the same lazily held ScreenInfo. The default branch
                // returns one more than case 6, for example 4 when size() is 3.
                return ((ScreenInfo) this.owner.posterRowHeight.getValue()).size();
            default:
                return ((ScreenInfo) this.owner.posterRowHeight.getValue()).size() + 1;
        }
    }
}
