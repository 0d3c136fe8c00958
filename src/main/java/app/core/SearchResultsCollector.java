/*
 * A suspend block that receives each list of channel search results and passes it to
 * ChannelsInGroupCollector.showChannels for the fragment. A list that arrives while the channel
 * panel is hidden is dropped and not replayed later.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Channel search results fill the channel list while a search is typed.
 */
public final class SearchResultsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final LiveTvFragment fragment;

    public SearchResultsCollector(LiveTvFragment fragment, Continuation completion) {
        // The arity of 2 matches Function2: the emitted value plus the continuation.
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each emission gets a new instance that carries its own list in value, so one emission's
        // list never overwrites another's.
        SearchResultsCollector collector = new SearchResultsCollector(this.fragment, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SearchResultsCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        LiveTvFragment fragment = this.fragment;
        // Only a visible panel is refilled; a hidden one keeps its old list until a later emission
        // arrives while it is shown.
        if (fragment.panelVisible) {
            ChannelsInGroupCollector.showChannels(fragment, (List<IptvChannel>) this.value);
        }
        return Unit.INSTANCE;
    }
}
