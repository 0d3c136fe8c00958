/*
 * A two-argument coroutine body in Kotlin's SuspendLambda form. create makes a fresh instance
 * holding the emitted value, and invoke runs that instance's invokeSuspend. invokeSuspend ignores
 * the value. It selects the channel that is already selected again, so the view model refreshes
 * that channel's guide.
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
 * The tab is shown again (for example back from the player): the focused channel's guide is
 * read again, so now and next are current.
 */
public final class StartupCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final LiveTvFragment fragment;

    public StartupCollector(LiveTvFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartupCollector collector = new StartupCollector(this.fragment, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A new instance per call keeps value and state from being shared between emissions.
        return ((StartupCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, this rethrows it before any work is done.
        CoroutineUtils.throwOnFailure(result);
        LiveTvFragment fragment = this.fragment;
        IptvChannel selected = fragment.getViewModel().getSelectedChannel().getValue();
        // With no channel selected there is nothing to refresh.
        if (selected != null) {
            fragment.getViewModel().selectChannel(selected);
        }
        // Nothing here suspends, so Unit is returned directly.
        return Unit.INSTANCE;
    }
}
