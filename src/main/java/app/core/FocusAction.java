package app.core;

import android.view.View;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.jvm.functions.Function1;

/**
 * Focus of a dashboard poster (VodPosterAdapter mode 0): the card grows a little and the adapter's
 * focus listener gets the title.
 */
public final class FocusAction implements View.OnFocusChangeListener {
    public final MatchViewHolder holder;
    public final VodPosterAdapter adapter;
    public final IptvVod vod;
    public final int kind;

    public FocusAction(MatchViewHolder holder, VodPosterAdapter adapter, IptvVod vod, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.vod = vod;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
        holder.titleView.setSelected(hasFocus);
        if (hasFocus && adapter.focusListener instanceof Function1) {
            ((Function1) adapter.focusListener).invoke(vod);
        }
    }
}
