package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.model.iptv.IptvChannel;

/**
 * Live TV navigation actions, chosen by kind: 0 (RIGHT out of the group list) closes the panel and
 * returns focus to the content, 1 (UP from the first group) focuses the panel's menu button, 2 plays
 * a clicked dashboard tile.
 */
public final class ItemSelectListener implements Function0<Unit>, Function1<Object, Unit> {
    public final LiveTvFragment fragment;
    public final int kind;

    public ItemSelectListener(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        LiveTvFragment fragment = this.fragment;
        if (this.kind == 1) {
            fragment.panelToggleButton.requestFocus();
        } else {
            fragment.animateLeftPanel(true);
            if (fragment.channelAreaLayout.getVisibility() == 0) {
                ViewUtils.restoreFocus(fragment.channelList);
            } else {
                fragment.homeScrollView.requestFocus();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Unit invoke(Object item) {
        if (this.kind == 2) {
            this.fragment.playChannel((IptvChannel) item);
        } else {
            invoke();
        }
        return Unit.INSTANCE;
    }
}
