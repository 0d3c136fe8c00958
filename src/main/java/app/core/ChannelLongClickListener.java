/*
 * Passes a long press on a channel row to the adapter's resolver callback, with the row's channel
 * as its argument.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/** A long press on a channel list row toggles the channel's favourite. */
public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final ChannelAdapter adapter;
    public final IptvChannel channel;

    public ChannelLongClickListener(int kind, ChannelAdapter adapter, IptvChannel channel) {
        this.kind = kind;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((Function1) this.adapter.resolver).invoke(this.channel);
        // Returning true consumes the long press, so it does not go on to be handled as a click.
        return true;
    }
}
