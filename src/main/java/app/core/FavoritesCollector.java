package app.core;

import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The favourite channels changed: the dashboard's Favorites row is rebuilt.
 */
public final class FavoritesCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final LiveTvFragment fragment;

    public FavoritesCollector(LiveTvFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FavoritesCollector collector = new FavoritesCollector(this.fragment, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((FavoritesCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        LiveTvFragment fragment = this.fragment;
        fragment.scheduleHomeScroll();
        return Unit.INSTANCE;
    }
}
