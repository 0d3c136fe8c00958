package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/**
 * The Live TV tab's item callbacks, chosen by kind: 0 plays a clicked channel of the list, 1 shows
 * a focused channel's guide, 2 and 3 toggle a channel's favourite (list star, dashboard tile), 4
 * opens the picked group's channel list.
 */
public final class ChannelItemCallback implements Function1<Object, Unit> {
    public final LiveTvFragment fragment;
    public final int kind;

    public ChannelItemCallback(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        LiveTvFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                fragment.playChannel((IptvChannel) item);
                break;
            case 1:
                fragment.getViewModel().selectChannel((IptvChannel) item);
                break;
            case 2:
            case 3:
                fragment.getViewModel().toggleFavorite((IptvChannel) item);
                break;
            default:
                String group = (String) item;
                // Leaving the dashboard: BACK now returns to it.
                fragment.firstShow = false;
                fragment.dashboardObserver.setEnabled(true);
                fragment.groupAdapter.select(group);
                fragment.getViewModel().selectGroup(group);
                fragment.animateLeftPanel(true);
                fragment.showChannelArea();
                break;
        }
        return Unit.INSTANCE;
    }
}
