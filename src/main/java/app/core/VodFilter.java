/*
 * Coroutine block that narrows and orders a VOD list for the browse screen. It first filters by
 * group unless that step is skipped, then keeps names that contain the query ignoring case, and
 * finally sorts by sortMode. create copies every captured parameter into a new instance, and
 * invokeSuspend returns the resulting list without suspending.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VodFilter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String groupTitle;
    public final String query;
    public final int sortMode;
    public final List vods;
    /**
     * When true, the group filter is bypassed even when a specific group is selected.
     */
    public final boolean skipGroupFilter;

    public final VodBrowseFragment owner;

    public VodFilter(int sortMode, String groupTitle, String query, List vods, Continuation completion, VodBrowseFragment owner, boolean skipGroupFilter) {
        super(2, completion);
        this.skipGroupFilter = skipGroupFilter;
        this.owner = owner;
        this.groupTitle = groupTitle;
        this.vods = vods;
        this.query = query;
        this.sortMode = sortMode;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new VodFilter(this.sortMode, this.groupTitle, this.query, this.vods, completion, owner, skipGroupFilter);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the new instance at once and returns the filtered list itself as the result.
        return ((VodFilter)this.create(((CoroutineScope)scope), ((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);

        List filtered = this.vods;
        // The group step is also skipped while the fragment is in global search.
        if (!this.skipGroupFilter && !this.owner.globalSearch) {
            // "All" and "__home__" keep every item; any other title keeps exact matches only, so
            // group "Drama" keeps items whose group title equals "Drama".
            if (!Intrinsics.areEqual(this.groupTitle, "All") && !Intrinsics.areEqual(this.groupTitle, "__home__")) {
                ArrayList byGroup = new ArrayList();
                for (Object vod : (Iterable) filtered) {
                    if (Intrinsics.areEqual(((IptvVod) vod).getGroupTitle(), this.groupTitle)) {
                        byGroup.add(vod);
                    }
                }
                filtered = byGroup;
            }
        }

        // An empty query keeps everything; otherwise the match ignores case, so "man" matches
        // "Batman".
        if (this.query.length() > 0) {
            ArrayList byName = new ArrayList();
            for (Object vod : (Iterable) filtered) {
                if (StringsKt.contains(((IptvVod) vod).getName(), this.query, true)) {
                    byName.add(vod);
                }
            }
            filtered = byName;
        }

        // Modes 0 to 3 each sort with a different SortComparator code, modes 4 and 5 split the
        // list by added date, and any other mode returns the filtered list unsorted.
        switch (this.sortMode) {
            case 0: {
                return CollectionUtils.sortedWith(new SortComparator(0xA), filtered);
            }
            case 1: {
                return CollectionUtils.sortedWith(new SortComparator(0xE), filtered);
            }
            case 2: {
                return CollectionUtils.sortedWith(new SortComparator(0xF), filtered);
            }
            case 3: {
                return CollectionUtils.sortedWith(new SortComparator(0xB), filtered);
            }
            case 4: {
                // Items with an added date first, then the undated ones.
                Iterable all = (Iterable) filtered;

                ArrayList dated = new ArrayList();
                for (Object vod : all) {
                    // Only addedAt > 0 counts as dated, and the undated part takes only exactly 0,
                    // so an item with a negative addedAt lands in neither part.
                    if (((IptvVod) vod).getAddedAt() > 0L) {
                        dated.add(vod);
                    }
                }

                List datedSorted = CollectionUtils.sortedWith(new SortComparator(0x10), dated);

                ArrayList undated = new ArrayList();
                for (Object vod : all) {
                    if (((IptvVod) vod).getAddedAt() == 0L) {
                        undated.add(vod);
                    }
                }

                // The two parts are joined in order, so every dated item comes before every
                // undated one, with each part sorted by its own comparator.
                return CollectionUtils.plusLists(datedSorted, CollectionUtils.sortedWith(new SortComparator(17), undated));
            }
            case 5: {
                // Undated items first, then the ones with an added date.
                Iterable all = (Iterable) filtered;

                ArrayList undated = new ArrayList();
                for (Object vod : all) {
                    if (((IptvVod) vod).getAddedAt() == 0L) {
                        undated.add(vod);
                    }
                }

                // Mode 5 reverses the split order: undated items are sorted and placed first.
                List undatedSorted = CollectionUtils.sortedWith(new SortComparator(0xC), undated);

                ArrayList dated = new ArrayList();
                for (Object vod : all) {
                    if (((IptvVod) vod).getAddedAt() > 0L) {
                        dated.add(vod);
                    }
                }

                // Dated items follow, sorted with comparator code 0xD.
                return CollectionUtils.plusLists(undatedSorted, CollectionUtils.sortedWith(new SortComparator(0xD), dated));
            }
            default: {
                return filtered;
            }
        }
    }
}
