package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/**
 * Focus on a channel list row: highlighted while focused (favourites keep their tint otherwise),
 * and the adapter's focus action shows the channel's guide.
 */
public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final ItemViewHolder holder;
    public final IptvChannel channel;
    public final ChannelAdapter adapter;
    public final int kind;

    public ChannelFocusListener(ItemViewHolder holder, IptvChannel channel, ChannelAdapter adapter, int kind) {
        this.holder = holder;
        this.channel = channel;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.holder.root.setBackgroundColor(AccentPalette.defaultAccent());
            ((Function1) this.adapter.loader).invoke(this.channel);
        } else {
            this.holder.root.setBackgroundColor(this.channel.isFavorite() ? -15062502 : 0);
        }
    }
}
