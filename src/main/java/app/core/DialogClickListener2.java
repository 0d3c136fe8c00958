/*
 * Click handler for the VOD browse screen. Its type code, fixed at construction, selects one of
 * six actions: the sort dialog, a panel animation, detail prefetch, play, trailer, or the
 * dashboard-category picker. The play action splits on whether a movie or a series is shown, and
 * it falls back through several sources of something to play. All actions read and write state
 * held on the fragment, and the dialogs hand their results to other listeners rather than
 * returning them here.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.R;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.data.model.iptv.MagEpisode;
import tv.dorrorio.app.data.model.iptv.MagSeason;
import tv.dorrorio.app.data.repository.WatchEntry;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int type;

    public final VodBrowseFragment fragment;

    public DialogClickListener2(VodBrowseFragment vodBrowseFragment, int i) {
        this.type = i;
        this.fragment = vodBrowseFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Types other than 0 through 4, negatives included, open the category picker.
        switch (this.type) {
            case 0:
                VodBrowseFragment vodBrowseFragment = this.fragment;
                String[] strArr = {"Alphabetical (A \u2192 Z)", "Alphabetical (Z \u2192 A)", "Year (newest first)", "Year (oldest first)", "Recently added", "Oldest added"};
                Context context = vodBrowseFragment.requireCtx();
                // The fragment's sortIndex marks which of the six labels is pre-checked, so its
                // value is a position in this array; ClickListener2 handles a new pick.
                new AlertDialog.Builder(context, R.style.DorroRioDialog).setTitle("Sort by").setSingleChoiceItems((CharSequence[]) strArr, vodBrowseFragment.sortIndex, new ClickListener2(vodBrowseFragment, 0)).show();
                return;
            case 1:
                VodBrowseFragment vodBrowseFragment2 = this.fragment;
                vodBrowseFragment2.animatePanel(vodBrowseFragment2.panel);
                return;
            case 2:
                VodBrowseFragment vodBrowseFragment3 = this.fragment;
                IptvVod iptvVod = vodBrowseFragment3.selectedVod;
                // With no selected VOD the click does nothing.
                if (iptvVod != null) {
                    vodBrowseFragment3.prefetchDetail(iptvVod);
                    return;
                }
                return;
            case 3:
                VodBrowseFragment vodBrowseFragment4 = this.fragment;
                IptvVod iptvVod2 = vodBrowseFragment4.selectedVod;
                if (iptvVod2 != null) {
                    // A selected item that is not a movie is treated as a series, and the code
                    // tries three things in order: resume, the first loaded episode, then the
                    // first season.
                    if (!vodBrowseFragment4.isMovieDetail) {
                        // Resume an unfinished series entry with the same cover, if any
                        Iterator it = ((Iterable) vodBrowseFragment4.viewModel().getRecentlyWatched().getValue()).iterator();
                        Object match;
                        while (true) {
                            if (!it.hasNext()) {
                                match = null;
                                break;
                            } else {
                                match = it.next();
                                WatchEntry watchEntry = (WatchEntry) match;
                                // A candidate must be a series with a non-empty cover equal to the
                                // selected item's cover, must not be completed, and must not be a
                                // magstub: stream; the first such entry in list order wins.
                                if (Intrinsics.areEqual(watchEntry.getVodType(), "series") && watchEntry.getCoverUrl().length() > 0 && Intrinsics.areEqual(watchEntry.getCoverUrl(), iptvVod2.getCoverUrl()) && !watchEntry.isCompleted() && !StringMatcher.startsWith(watchEntry.getStreamUrl(), "magstub:", false)) {
                                    break;
                                }
                            }
                        }
                        WatchEntry watchEntry2 = (WatchEntry) match;
                        if (watchEntry2 != null) {
                            // Resuming goes through a coroutine in the view lifecycle scope rather
                            // than starting playback here.
                            Builders.launch(LifecycleScopes.scopeOf(vodBrowseFragment4.viewOwner()), null, new ResumeWatchProgress(watchEntry2, null, vodBrowseFragment4), 3);
                            return;
                        }
                        EpisodeAdapter episodeAdapter = vodBrowseFragment4.episodesAdapter;
                        // Without a resumable entry, the first loaded episode is handed to the
                        // adapter's click listener as if it had been tapped.
                        MagEpisode magEpisode = (MagEpisode) CollectionUtils.firstOrNull(episodeAdapter.getSourceEpisodes());
                        if (magEpisode != null) {
                            episodeAdapter.getListener().invoke(magEpisode);
                            return;
                        }
                        MagSeason magSeason = (MagSeason) CollectionUtils.firstOrNull(vodBrowseFragment4.seasonsAdapter.items);
                        if (magSeason == null) {
                            // Having no episodes and no seasons yet means the data is still
                            // loading; 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(vodBrowseFragment4.requireCtx(), "Still loading the seasons\u2026", 0).show();
                            return;
                        }
                        // The auto-play flag and the season are set before the source lookup, so
                        // they stay set even when no source matches and the method returns without
                        // loading.
                        vodBrowseFragment4.pendingAutoPlay = true;
                        vodBrowseFragment4.selectedSeason = magSeason;
                        Iterator it2 = ((Iterable) vodBrowseFragment4.viewModel().getSources().getValue()).iterator();
                        Object found;
                        while (true) {
                            if (!it2.hasNext()) {
                                found = null;
                                break;
                            } else {
                                found = it2.next();
                                // Sources are matched by numeric id against the item's sourceId,
                                // and the first match is used.
                                if (((IptvSource) found).getId() == iptvVod2.getSourceId()) {
                                    break;
                                }
                            }
                        }
                        IptvSource iptvSource = (IptvSource) found;
                        if (iptvSource == null) {
                            return;
                        }
                        vodBrowseFragment4.viewModel().loadSeasonEpisodes(magSeason, iptvSource, iptvVod2.getStreamId());
                        return;
                    }
                    // Pick the episode with the highest number in its name
                    EpisodeAdapter episodeAdapter2 = vodBrowseFragment4.episodesAdapter;
                    // Ties keep the earlier episode because only a strictly larger number replaces
                    // it: if parseNumber gives 1, 3 and 3, the second episode is chosen. A lone
                    // episode is taken without parsing its name.
                    Iterator it3 = episodeAdapter2.getEpisodes().iterator();
                    Object best;
                    if (!it3.hasNext()) {
                        best = null;
                    } else {
                        Object next = it3.next();
                        if (!it3.hasNext()) {
                            best = next;
                        } else {
                            int x = NumberParser.parseNumber(((MagEpisode) next).getName());
                            do {
                                Object next2 = it3.next();
                                int x2 = NumberParser.parseNumber(((MagEpisode) next2).getName());
                                if (x < x2) {
                                    next = next2;
                                    x = x2;
                                }
                            } while (it3.hasNext());
                            best = next;
                        }
                    }
                    MagEpisode magEpisode2 = (MagEpisode) best;
                    if (magEpisode2 == null) {
                        // An empty episode list is treated as still loading.
                        Toast.makeText(vodBrowseFragment4.requireCtx(), "Still loading the files\u2026", 0).show();
                        return;
                    } else {
                        episodeAdapter2.getListener().invoke(magEpisode2);
                        return;
                    }
                }
                return;
            case 4:
                VodBrowseFragment vodBrowseFragment5 = this.fragment;
                Collection collection = (Collection) vodBrowseFragment5.trailerKeys;
                // An empty key list falls back to a one-element list holding the single
                // trailerKey.
                vodBrowseFragment5.openTrailer((List) (collection.isEmpty() ? ListUtils.listOf(vodBrowseFragment5.trailerKey) : collection));
                return;
            default:
                VodBrowseFragment vodBrowseFragment6 = this.fragment;
                List categoryNames = vodBrowseFragment6.getCategoryNames();
                // With no category names there is nothing to pick, so a hint dialog is shown
                // instead of the picker.
                if (categoryNames.isEmpty()) {
                    Context context2 = vodBrowseFragment6.requireCtx();
                    new AlertDialog.Builder(context2, R.style.DorroRioDialog).setTitle("No categories available").setMessage("Add and sync a source first to load categories.").setPositiveButton("OK", null).show();
                    return;
                }
                List dashboardCategories = vodBrowseFragment6.getDashboardCategories();
                int size = categoryNames.size();
                // checked runs parallel to categoryNames: position i is true when that name is
                // already on the dashboard.
                boolean[] checked = new boolean[size];
                for (int i2 = 0; i2 < size; i2++) {
                    checked[i2] = dashboardCategories.contains(categoryNames.get(i2));
                }
                // The mutable selection starts from the current dashboard list and is shared by
                // the toggle listener and the Save handler; Cancel simply drops it.
                ArrayList selected = CollectionUtils.toMutableList((Collection) dashboardCategories);
                Context context3 = vodBrowseFragment6.requireCtx();
                new AlertDialog.Builder(context3, R.style.DorroRioDialog).setTitle("Dashboard Categories").setMultiChoiceItems((CharSequence[]) ((Collection) categoryNames).toArray(new String[0]), checked, new CategoryToggleListener(categoryNames, selected, 1)).setPositiveButton("Save", new DialogClickListener(2, vodBrowseFragment6, selected)).setNegativeButton("Cancel", null).show();
                return;
        }
    }
}
