package app.core;

import android.view.View;

import tv.dorrorio.app.data.model.iptv.IptvVod;

/**
 * Long press (or MENU) on a VOD poster: the adapter's key listener gets the title. Kind 1 is a
 * dashboard poster, 3 a grid poster.
 */
public final class LongClickAction implements View.OnLongClickListener {
    public final int kind;
    public final VodPosterAdapter adapter;
    public final IptvVod vod;

    public LongClickAction(int kind, VodPosterAdapter adapter, IptvVod vod) {
        this.kind = kind;
        this.adapter = adapter;
        this.vod = vod;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.keyListener == null) {
            return false;
        }
        adapter.keyListener.invoke(vod);
        return true;
    }
}
