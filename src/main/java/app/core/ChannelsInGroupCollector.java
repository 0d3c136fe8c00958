/*
 * A coroutine step run for each emitted channel list of the selected group. It puts the list into
 * the Live TV channel list unless the fragment's panelVisible flag is set, in which case the
 * emission is dropped and the list stays as it is. create copies the step with the emitted list,
 * and invoke runs that copy at once.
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
 * The selected group's channels fill the channel list unless a search is showing its results.
 */
public final class ChannelsInGroupCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted channel list.
     */
    public Object value;
    public final LiveTvFragment fragment;

    public ChannelsInGroupCollector(LiveTvFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ChannelsInGroupCollector collector = new ChannelsInGroupCollector(this.fragment, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ChannelsInGroupCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A step resumed with a failure rethrows it here.
        CoroutineUtils.throwOnFailure(result);
        LiveTvFragment fragment = this.fragment;
        // Skipped emissions are not kept; the next list only shows up once a later emission
        // arrives while the flag is clear.
        if (!fragment.panelVisible) {
            showChannels(fragment, (List<IptvChannel>) this.value);
        }
        return Unit.INSTANCE;
    }

    /** Shows channels in the list, or the empty notice when there are none. */
    public static void showChannels(LiveTvFragment fragment, List<IptvChannel> channels) {
        // The adapter is updated first, whether or not the empty notice exists.
        fragment.channelAdapter.setChannels(channels);
        // emptyLabel may be null, and then only the adapter changes.
        if (fragment.emptyLabel != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so an empty list shows the notice and a
            // non-empty one removes it from the layout.
            fragment.emptyLabel.setVisibility(channels.isEmpty() ? 0 : 8);
        }
    }
}
