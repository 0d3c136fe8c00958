/*
 * Coroutine body that runs when a new list of movies arrives. If the view model has no VOD
 * categories yet, it keeps the movies that appear both in the view model's full movie list and in
 * the incoming list, filters them by the fragment's current mode, and sorts them. It then stores
 * the result on the fragment and refreshes its categories. Finally it either schedules featured
 * rotation or reloads the VOD list, depending on whether the fragment is in dashboard mode.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FilterMoviesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodBrowseFragment viewModel;
    public Object items;

    public FilterMoviesLambda(VodBrowseFragment vodBrowseFragment, Continuation continuation) {
        // Arity 2 matches Function2: the incoming list plus the continuation.
        super(2, continuation);
        this.viewModel = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilterMoviesLambda filterMoviesLambda = new FilterMoviesLambda(this.viewModel, continuation);
        // The list handed to create is kept here and read by invokeSuspend.
        filterMoviesLambda.items = obj;
        return filterMoviesLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The body is run directly, and invoke always returns Unit, whatever invokeSuspend
        // returns.
        FilterMoviesLambda filterMoviesLambda = (FilterMoviesLambda) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        filterMoviesLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.items;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        VodBrowseFragment vodBrowseFragment = this.viewModel;
        // When categories are already loaded, nothing is done and the lambda just returns Unit.
        if (((Map) vodBrowseFragment.getViewModel().getVodCategories().getValue()).isEmpty()) {
            // Only movies present in both the full movie list and the incoming list survive this
            // step.
            ArrayList collectionIntersect = CollectionUtils.intersect((Collection) vodBrowseFragment.getViewModel().getAllMovies().getValue(), (Iterable) list);
            ArrayList arrayList = new ArrayList();
            int size = collectionIntersect.size();
            int i = 0;
            while (i < size) {
                Object item = collectionIntersect.get(i);
                i++;
                // Items that fail the fragment's mode check are dropped; the order of the
                // survivors is preserved until the sort below.
                if (vodBrowseFragment.matchesMode((IptvVod) item)) {
                    arrayList.add(item);
                }
            }
            // The fragment's list is replaced rather than merged, so earlier contents are
            // discarded.
            vodBrowseFragment.allVods = CollectionUtils.sortedWith(new SortComparator(7), arrayList);
            VodBrowseFragment.refreshCategories(vodBrowseFragment);
            // In dashboard mode the featured rotation is scheduled instead of reloading the list.
            if (vodBrowseFragment.inDashboard) {
                vodBrowseFragment.scheduleFeaturedRotation();
            } else {
                vodBrowseFragment.reloadVodList();
            }
        }
        return Unit.INSTANCE;
    }
}
