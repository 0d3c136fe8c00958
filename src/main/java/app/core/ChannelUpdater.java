/*
 * A coroutine step run for each channel list the fragment collects, which brings the guide
 * adapter's rows in line with that list. create makes a fresh copy holding the emitted list,
 * invoke runs that copy at once, and invokeSuspend compares, replaces rows, recomputes ids and
 * notifies.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Copies each new channel list of the selected group into the EPG guide's channel adapter; the
 * stable ids are the hashes of "sourceId:streamId".
 */
public final class ChannelUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted list and read once in invokeSuspend.
     */
    public Object channels;
    public final IptvPlayerFragment fragment;

    public ChannelUpdater(IptvPlayerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ChannelUpdater updater = new ChannelUpdater(this.fragment, continuation);
        updater.channels = obj;
        return updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelUpdater) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.channels;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A step resumed with a failure rethrows it here before touching the adapter.
        ResultChecks.throwOnFailure(obj);
        IptvListAdapter adapter = this.fragment.channelAdapter;
        // The adapter's own row list is edited in place, so the same list instance stays attached
        // to the adapter.
        ArrayList rows = (ArrayList) adapter.getRows();
        // An unchanged list leaves the adapter (and the focused row) alone.
        if (!list.equals(rows)) {
            rows.clear();
            rows.addAll(list);
            // ids line up with rows by index, one per channel.
            long[] ids = new long[rows.size()];
            for (int i = 0; i < ids.length; i++) {
                IptvChannel channel = (IptvChannel) rows.get(i);
                // The int hash of "sourceId:streamId" is widened to long; source 3 with stream 42
                // hashes "3:42", and two channels with equal pairs get equal ids.
                ids[i] = (channel.getSourceId() + ":" + channel.getStreamId()).hashCode();
            }
            // Ids are set before the notify so the rebind reads the new ones.
            adapter.setIds(ids);
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
