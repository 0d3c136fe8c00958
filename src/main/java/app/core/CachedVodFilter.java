/*
 * Coroutine body that builds a new list of the cached VOD entries accepted by the fragment's
 * matchesMode, in the order the view model's cache yields them. The coroutine machinery calls
 * create to bind a fresh copy to a continuation, and invoke does that and runs invokeSuspend at
 * once. invokeSuspend never suspends and returns the filtered list as its result.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Filters the cached VOD list through the fragment's mode check.
public final class CachedVodFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the fragment, not a repository: both the cache and the mode check are read from it.
     */
    public final VodBrowseFragment repository;

    public CachedVodFilter(VodBrowseFragment vodBrowseFragment, Continuation continuation) {
        super(2, continuation);
        this.repository = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CachedVodFilter(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CachedVodFilter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        lC.q0(obj);
        VodBrowseFragment vodBrowseFragment = this.repository;
        Iterable allCachedVod = (Iterable) vodBrowseFragment.getViewModel().getAllCachedVod();
        ArrayList arrayList = new ArrayList();
        Iterator it = allCachedVod.iterator();
        while (true) {
            Iterator iterator = (Iterator) it;
            if (!iterator.hasNext()) {
                // An empty cache, or one where no entry matches, gives an empty list, never null.
                return arrayList;
            }
            Object next = iterator.next();
            if (vodBrowseFragment.matchesMode((IptvVod) next)) {
                arrayList.add(next);
            }
        }
    }
}
