/*
 * Applies each newly received list of episodes to a VOD browse screen. invoke builds a fresh
 * instance through create, which stores the list in result, and then runs invokeSuspend directly,
 * which does all the work without suspending. That work refreshes the episode adapter, triggers a
 * one-time autoplay, toggles the empty label and list visibility, and, for series, starts a season
 * lookup and applies a stored or size-based episode order. It then writes a count into the parent
 * fragment's context text and launches a watch-state loader. Everything reads and mutates shared
 * fields on the fragment, so it must run after the fragment's views are set up.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.data.model.iptv.MagEpisode;
import tv.dorrorio.app.data.model.iptv.MagSeason;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodesUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the episode list handed to create; invokeSuspend reads it back as its input.
     */
    public Object result;
    public final VodBrowseFragment fragment;

    public EpisodesUpdateCollector(VodBrowseFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        EpisodesUpdateCollector collector = new EpisodesUpdateCollector(fragment, continuation);
        collector.result = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuationObject) {
        List<MagEpisode> list = (List) value;
        Continuation continuation = (Continuation) continuationObject;
        // A new instance per call keeps each list in its own result field, so calls for different
        // lists do not overwrite each other's input.
        EpisodesUpdateCollector collector = (EpisodesUpdateCollector) create(list, continuation);
        collector.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        List<MagEpisode> list = (List) this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(state);
        VodBrowseFragment vodBrowseFragment = fragment;
        // List.equals compares element by element, so the adapter is only resubmitted when the
        // contents actually change.
        if (!list.equals(vodBrowseFragment.episodesAdapter.getSourceEpisodes())) {
            vodBrowseFragment.episodesAdapter.setSourceEpisodes(CollectionUtils.toList(list));
            vodBrowseFragment.episodesAdapter.submitEpisodes();
        }
        boolean autoPlay = vodBrowseFragment.autoPlay;
        EpisodeAdapter episodeAdapter = vodBrowseFragment.episodesAdapter;
        // autoPlay is one-shot: it is cleared before the listener runs, so later lists never
        // autoplay again, and an empty list leaves the flag set for the next one.
        if (autoPlay && !((Collection) list).isEmpty()) {
            vodBrowseFragment.autoPlay = false;
            MagEpisode magEpisode = (MagEpisode) CollectionUtils.firstOrNull(episodeAdapter.getSourceEpisodes());
            if (magEpisode != null) {
                episodeAdapter.getListener().invoke(magEpisode);
            }
        }
        // The empty message appears only when there are no episodes and series details are not
        // still loading; while loading with an empty list, both the label and the list are hidden.
        boolean showEmpty = list.isEmpty() && !(Boolean) vodBrowseFragment.getViewModel().getSeriesDetailLoading().getValue();
        TextView textView = vodBrowseFragment.episodesEmptyLabel;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodesEmptyLabel");
            throw null;
        }
        // Movie details and series use different empty texts; the text is blank whenever the label
        // is hidden.
        String emptyText = showEmpty ? vodBrowseFragment.isMovieDetail ? "No video files available." : "No episodes found." : "";
        String text = emptyText;
        textView.setText(text);
        TextView textView2 = vodBrowseFragment.episodesEmptyLabel;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodesEmptyLabel");
            throw null;
        }
        textView2.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        FocusAwareRecyclerView recyclerView = vodBrowseFragment.episodesList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodesList");
            throw null;
        }
        recyclerView.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        if (!((Collection) list).isEmpty()) {
            // The first non-empty list after the panel was collapsed reopens it and moves focus to
            // the first item.
            if (vodBrowseFragment.panelCollapsed) {
                vodBrowseFragment.panelCollapsed = false;
                FocusAwareRecyclerView recyclerView2 = vodBrowseFragment.episodesList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("episodesList");
                    throw null;
                }
                recyclerView2.focusPosition(0, 0);
            }
            // Season lookup and episode ordering apply only to series, never to movie details.
            if (!vodBrowseFragment.isMovieDetail) {
                IptvVod iptvVod = vodBrowseFragment.selectedVod;
                if (iptvVod != null && vodBrowseFragment.getViewModel().getTmdbEnabled()) {
                    // Season number: first digits in the season name, else the season id, else 1
                    MagSeason magSeason = vodBrowseFragment.selectedSeason;
                    // Example: a season named "Season 3" gives 3; a season named "Specials" with
                    // id "7" gives 7; if neither yields a number, or no season is selected, the
                    // number is 1.
                    Integer parsedNumber = null;
                    if (magSeason != null) {
                        String name = magSeason.getName();
                        if (name != null) {
                            Pattern pattern = Pattern.compile("(\\d+)");
                            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                            Matcher matcher = pattern.matcher(name);
                            Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                            RegexMatch match = ComparisonUtils.findMatch(matcher, 0, name);
                            if (match != null) {
                                Matcher matchMatcher = match.matcher;
                                String digits = matchMatcher.group();
                                Intrinsics.checkNotNullExpressionValue(digits, "group(...)");
                                parsedNumber = NumberParser.parseIntOrNull(digits);
                            }
                        }
                    }
                    int seasonNumber;
                    if (parsedNumber != null) {
                        seasonNumber = parsedNumber.intValue();
                    } else {
                        MagSeason magSeason2 = vodBrowseFragment.selectedSeason;
                        String id = magSeason2 != null ? magSeason2.getId() : null;
                        Integer parsedId = id != null ? NumberParser.parseIntOrNull(id) : null;
                        seasonNumber = parsedId != null ? parsedId.intValue() : 1;
                    }
                    // Starts TmdbSeasonLoader in the lifecycle scope of getLifecycleOwner, giving
                    // it the series, the season number and this episode list.
                    Builders.launch(LifecycleScopes.getLifecycleScope(vodBrowseFragment.getLifecycleOwner()), null, new TmdbSeasonLoader(vodBrowseFragment, iptvVod, seasonNumber, list, null), 3);
                }
                IptvVod iptvVod2 = vodBrowseFragment.selectedVod;
                SeasonAdapter groupAdapter = vodBrowseFragment.seasonsAdapter;
                // Ordering applies only when a series is selected and has at least 6 episodes; the
                // preference key is "order_" plus the stream id.
                if (iptvVod2 != null && list.size() >= 6) {
                    String streamId = iptvVod2.getStreamId();
                    int size = list.size();
                    SharedPreferences episodeOrder = vodBrowseFragment.getDetailPrefs();
                    String orderKey = "order_" + streamId;
                    String storedOrder = episodeOrder.getString(orderKey, null);
                    // A stored per-series order wins; otherwise long series default to newest first
                    boolean newest = size > 30;
                    if (storedOrder != null) {
                        // The hash comparisons act as a string switch, and the equals checks
                        // confirm the actual text before the order is changed.
                        int hashCode = storedOrder.hashCode();
                        if (hashCode != 108960) {
                            if (hashCode == 110119) {
                                if (storedOrder.equals("old")) {
                                    newest = false;
                                }
                            }
                        } else {
                            if (storedOrder.equals("new")) {
                                newest = true;
                            }
                        }
                    }
                    // The adapter is only resubmitted when the grouped mode actually changes.
                    if (episodeAdapter.getGrouped() != newest) {
                        episodeAdapter.setGrouped(newest);
                        episodeAdapter.submitEpisodes();
                    }
                    groupAdapter.setSortLabel(newest ? "\u21c5  Newest first" : "\u21c5  Oldest first");
                } else {
                    // Short lists, or no selected series, always fall back to the ungrouped order
                    // with no sort label.
                    boolean wasGrouped = episodeAdapter.getGrouped();
                    if (wasGrouped) {
                        episodeAdapter.setGrouped(false);
                        if (wasGrouped) {
                            episodeAdapter.submitEpisodes();
                        }
                    }
                    groupAdapter.setSortLabel(null);
                }
                // Called only after grouping and the sort label are settled.
                VodBrowseFragment.updateSeasonsVisibility(vodBrowseFragment);
            }
            // Builds the count text from the list size, using " files" for movie details and "
            // episodes" otherwise.
            String suffix = CoreUtils.concatIntPrefix(vodBrowseFragment.isMovieDetail ? list.size() : list.size(), vodBrowseFragment.isMovieDetail ? " files" : " episodes");
            MagSeason magSeason3 = vodBrowseFragment.selectedSeason;
            // With a season selected, the context reads as the season name, a middle dot, then the
            // count; without one, it is just the count. Nothing is shown if the parent is not an
            // IptvFragment.
            if (magSeason3 != null) {
                Fragment baseFragment = vodBrowseFragment.getParentFragment();
                IptvFragment iptvFragment = baseFragment instanceof IptvFragment ? (IptvFragment) baseFragment : null;
                if (iptvFragment != null) {
                    iptvFragment.setContextText(magSeason3.getName() + " \u00b7 " + suffix);
                }
            } else {
                Fragment baseFragment2 = vodBrowseFragment.getParentFragment();
                IptvFragment iptvFragment2 = baseFragment2 instanceof IptvFragment ? (IptvFragment) baseFragment2 : null;
                if (iptvFragment2 != null) {
                    iptvFragment2.setContextText(suffix);
                }
            }
            if (!list.isEmpty()) {
                // Launches EpisodeWatchLoader with this list in the fragment's own lifecycle
                // scope, unlike the season loader, which uses getLifecycleOwner.
                Builders.launch(LifecycleScopes.getLifecycleScope(vodBrowseFragment), null, new EpisodeWatchLoader(list, vodBrowseFragment, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
