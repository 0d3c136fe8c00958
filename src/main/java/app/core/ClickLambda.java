package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/** A click on a dashboard channel tile (kind 13): the adapter's click action plays the channel. */
public final class ClickLambda implements View.OnClickListener {
    public final int kind;
    public final ChannelAdapter adapter;
    public final IptvChannel channel;

    public ClickLambda(int kind, ChannelAdapter adapter, IptvChannel channel) {
        this.kind = kind;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        ((Function1) this.adapter.loader).invoke(this.channel);
    }
}
