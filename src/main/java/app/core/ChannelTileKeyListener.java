/*
 * Handles key presses on a dashboard channel tile through two callbacks held by the adapter, one
 * taking no argument and one taking the tile's channel.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/**
 * Keys on a dashboard channel tile: UP goes to the row's "See all" when it has one; MENU toggles
 * the channel's favourite.
 */
public final class ChannelTileKeyListener implements View.OnKeyListener {
    public final ItemViewHolder2 holder;
    public final ChannelAdapter adapter;
    public final IptvChannel channel;

    public ChannelTileKeyListener(ItemViewHolder2 holder, ChannelAdapter adapter, IptvChannel channel) {
        this.holder = holder;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events count, so the matching key-up falls through unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The resolver's Boolean result decides whether UP is consumed; false lets focus move up
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && this.adapter.resolver != null) {
            return (Boolean) ((Function0) this.adapter.resolver).invoke();
        }
        // The adapter's channels callback receives this tile's channel, and the MENU press is then
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.adapter.channels != null) {
            ((Function1) this.adapter.channels).invoke(this.channel);
            return true;
        }
        // Any other key returns false, so the default focus handling still applies.
        return false;
    }
}
