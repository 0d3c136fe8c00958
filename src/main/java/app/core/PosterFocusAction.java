package app.core;

import android.view.View;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.jvm.functions.Function2;

/**
 * Focus of a grid poster (VodPosterAdapter mode 1): the card grows a little and the adapter's
 * focus listener gets the position and the number of posters loaded.
 */
public final class PosterFocusAction implements View.OnFocusChangeListener {
    public final PosterViewHolder holder;
    public final VodPosterAdapter adapter;
    public final int position;
    public final IptvVod vod;

    public PosterFocusAction(PosterViewHolder holder, VodPosterAdapter adapter, int position, IptvVod vod) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
        this.vod = vod;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.06f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
        holder.titleView.setSelected(hasFocus);
        if (hasFocus && adapter.focusListener instanceof Function2) {
            // Positions count from 1 in the "x/total" hint.
            ((Function2) adapter.focusListener).invoke(position + 1, adapter.items.size());
        }
    }
}
