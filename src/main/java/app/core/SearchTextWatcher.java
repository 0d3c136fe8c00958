/*
 * Reacts to edits in a search box on one of three screens, chosen by the screen code given at
 * construction: 0 for LiveTvFragment, 1 for SearchFragment, and any other value for
 * VodBrowseFragment. Only afterTextChanged does any work. It trims the text, cancels the running
 * search job on screens that keep one, and then either clears or restores the screen's list or
 * starts a new search. The host is cast to the type its screen code expects, so a mismatched pair
 * fails with ClassCastException on the first edit.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.collections.CollectionsKt;
import java.util.List;
import kotlinx.coroutines.Job;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Selects both the branch afterTextChanged runs and the fragment type that host is cast to.
     */
    public final int screen;
    public final Fragment host;

    public SearchTextWatcher(int screen, Fragment fragment) {
        this.screen = screen;
        this.host = fragment;
    }

    private final void ignoreEventA(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEventB(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEventC(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEventD(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEventE(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEventF(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean z = false;
        switch (this.screen) {
            case 0:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.host;
                // A null editable leaves the query empty, which the code below treats like cleared
                // text.
                String query = "";
                if (editable != null) {
                    String trimmed = StringsKt.trim(editable.toString()).toString();
                    if (trimmed != null) {
                        query = trimmed;
                    }
                }
                Logger2 liveLog = AppLog.logger;
                liveLog.setNextTag("DorroRio-Search");
                liveLog.debug("LiveTV afterTextChanged: '" + query + "'");
                // Any non-empty trimmed query opens the panel; text made only of spaces trims to
                // empty and counts as cleared.
                if (query.length() > 0) {
                    z = true;
                }
                liveTvFragment.panelVisible = z;
                if (z) {
                    // firstShow gates a one-time setup. On the first non-empty query the dashboard
                    // observer is enabled and the channel area shown, and the flag is cleared so
                    // later queries only search.
                    if (liveTvFragment.firstShow) {
                        liveTvFragment.firstShow = false;
                        liveTvFragment.dashboardObserver.setEnabled(true);
                        liveTvFragment.showChannelArea();
                    }
                    liveTvFragment.getViewModel().searchChannels(query);
                } else if (!liveTvFragment.firstShow) {
                    IptvViewModel viewModel = liveTvFragment.getViewModel();
                    // The group's channels come back at once: reselecting the same group leaves its
                    // flow's value unchanged, so the flow does not emit it again.
                    ChannelsInGroupCollector.showChannels(liveTvFragment, viewModel.getChannelsInGroup().getValue());
                    String selectedGroup = (String) liveTvFragment.getViewModel().getSelectedGroup().getValue();
                    // Falls back to the group "All" when no group is selected.
                    viewModel.selectGroup(selectedGroup != null ? selectedGroup : "All");
                    return;
                } else {
                    return;
                }
                break;
            case 1:
                SearchFragment searchFragment = (SearchFragment) this.host;
                // A null editable gives an empty search text.
                String trimmedSearch = editable != null ? StringsKt.trim(editable.toString()).toString() : null;
                String searchText = trimmedSearch != null ? trimmedSearch : "";
                // The previous job is cancelled before the field is overwritten; without this the
                // earlier query's job would keep running alongside the new one.
                Job job = searchFragment.searchJob;
                if (job != null) {
                    job.cancel(null);
                }
                // Queries under 2 chars launch no job. All four result lists are reset to emptyList() and
                // the tabs and results are refreshed.
                if (searchText.length() < 2) {
                    List emptyList = CollectionsKt.emptyList();
                    searchFragment.liveChannels = emptyList;
                    searchFragment.onTvPrograms = emptyList;
                    searchFragment.movies = emptyList;
                    searchFragment.series = emptyList;
                    searchFragment.updateTabCounts();
                    searchFragment.updateResults();
                    return;
                }
                // Example: typing "ab" launches a VodCatalogLoader for "ab", and deleting back to
                // "a" cancels it and empties the lists. The job runs in the view owner's lifecycle
                // scope and is kept in searchJob so the next edit can cancel it.
                searchFragment.searchJob = Builders.launch(LifecycleScopes.scopeOf(searchFragment.getViewOwner()), null, new VodCatalogLoader(searchFragment, searchText, null), 3);
                return;
            default:
                VodBrowseFragment vodBrowseFragment = (VodBrowseFragment) this.host;
                String vodQuery = "";
                if (editable != null) {
                    String trimmedVod = StringsKt.trim(editable.toString()).toString();
                    if (trimmedVod != null) {
                        vodQuery = trimmedVod;
                    }
                }
                Logger2 vodLog = AppLog.logger;
                vodLog.setNextTag("DorroRio-Search");
                vodLog.debug("Movies afterTextChanged: '" + vodQuery + "' (allVod=" + vodBrowseFragment.allVods.size() + ", cat=" + vodBrowseFragment.selectedCategory + ")");
                // searchQuery is set before the job launches; LoadVodListJob is constructed with
                // the fragment but not the query text.
                vodBrowseFragment.searchQuery = vodQuery;
                Job job2 = vodBrowseFragment.searchJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                // For an empty query nothing changes while inDashboard is true. Otherwise the grid
                // is shown, the empty label hidden (0 is VISIBLE, 8 is GONE) and the list rebuilt
                // from the selected category, keeping only items that pass matchesMode.
                if (vodQuery.length() == 0) {
                    if (!vodBrowseFragment.inDashboard) {
                        View view = vodBrowseFragment.vodGrid;
                        if (view != null) {
                            view.setVisibility(0);
                            View view2 = vodBrowseFragment.emptyLabel;
                            if (view2 != null) {
                                view2.setVisibility(8);
                                Iterable<IptvVod> items = vodBrowseFragment.getViewModel().getCategoryItemsByName(vodBrowseFragment.selectedCategory);
                                ArrayList<IptvVod> arrayList = new ArrayList<>();
                                for (IptvVod vod : items) {
                                    if (vodBrowseFragment.matchesMode(vod)) {
                                        arrayList.add(vod);
                                    }
                                }
                                // allVods is replaced only when the filtered list has items, so an
                                // empty result keeps the previous list when reloadVodList runs.
                                if (!arrayList.isEmpty()) {
                                    vodBrowseFragment.allVods = arrayList;
                                }
                                vodBrowseFragment.reloadVodList();
                                return;
                            }
                            // Reached when a view field was never set; the Kotlin helper always
                            // throws, so the following throw null is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("emptyLabel");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("vodGrid");
                        throw null;
                    }
                    return;
                }
                // A non-empty query of any length launches the load job in the fragment's own
                // scope, unlike screen 1, which needs at least two characters.
                vodBrowseFragment.searchJob = Builders.launch(LifecycleScopes.scopeOf(vodBrowseFragment), null, new LoadVodListJob(vodBrowseFragment, null), 3);
                return;
        }
    }

    /**
     * beforeTextChanged and onTextChanged return at once for every screen code.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.screen) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.screen) {
            case 0:
            case 1:
            default:
                return;
        }
    }
}
