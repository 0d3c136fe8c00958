/*
 * Handles each IptvVod passed to it for a VOD browse fragment: when the value is non-null and the
 * fragment is not in series mode, it marks the pending movie detail consumed on the view model and
 * then opens that movie. create copies the lambda with the value stored in vod, and invoke runs it
 * straight through, returning Unit because the body never suspends.
 */
package app.core;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MovieDetailCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object vod;
    public final VodBrowseFragment fragment;

    public MovieDetailCollector(VodBrowseFragment vodBrowseFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        MovieDetailCollector movieDetailCollector = new MovieDetailCollector(this.fragment, continuation2);
        movieDetailCollector.vod = obj;
        return movieDetailCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        MovieDetailCollector movieDetailCollector = (MovieDetailCollector) create((IptvVod) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        movieDetailCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IptvVod iptvVod = (IptvVod) this.vod;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // Null values and series mode leave the pending detail unconsumed.
        if (iptvVod != null && !this.fragment.isSeries()) {
            this.fragment.getViewModel().consumePendingMovieDetail();
            this.fragment.openVod(iptvVod);
        }
        return Unit.INSTANCE;
    }
}
