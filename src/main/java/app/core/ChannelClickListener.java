package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/** Clicks in a channel list row: 0 the row plays the channel, 1 the star toggles its favourite. */
public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final IptvChannel channel;
    public final int kind;

    public ChannelClickListener(ChannelAdapter adapter, IptvChannel channel, int kind) {
        this.adapter = adapter;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Object action = this.kind == 0 ? this.adapter.channelSource : this.adapter.resolver;
        ((Function1) action).invoke(this.channel);
    }
}
