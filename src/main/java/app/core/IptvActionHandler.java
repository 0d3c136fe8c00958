/*
 * Handles a callback from the IPTV player fragment according to the action code given at
 * construction: 0 selects a channel group, 1 selects a channel, 2 plays a channel, and any other
 * code handles a chosen programme guide entry. Each branch reads or updates the fragment's view
 * model. The playback paths look up the channel's source by id so they can pass its portal URL and
 * MAC to PlayerActivity. Each call returns Unit.INSTANCE.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvProgram;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.player.PlayerActivity;
import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class IptvActionHandler implements ResultCallback2 {
    public final int action;
    public final IptvPlayerFragment fragment;

    public IptvActionHandler(IptvPlayerFragment iptvPlayerFragment, int i) {
        this.action = i;
        this.fragment = iptvPlayerFragment;
    }

    /**
     * obj must match the action: a String for 0, an IptvChannel for 1 and 2, and an IptvProgram
     * otherwise; a mismatch throws ClassCastException, and a null fails the non-null check.
     */
    @Override
    public final Object invoke(Object obj) {
        IptvSource iptvSource = null;
        Unit unit = Unit.INSTANCE;
        IptvPlayerFragment iptvPlayerFragment = this.fragment;
        switch (this.action) {
            case 0:
                String group = (String) obj;
                Intrinsics.checkNotNullParameter(group, "group");
                iptvPlayerFragment.getViewModel().selectGroup(group);
                return unit;
            case 1:
                IptvChannel channel = (IptvChannel) obj;
                Intrinsics.checkNotNullParameter(channel, "channel");
                iptvPlayerFragment.getViewModel().selectChannel(channel);
                return unit;
            case 2:
                IptvChannel channel2 = (IptvChannel) obj;
                Intrinsics.checkNotNullParameter(channel2, "channel");
                // Takes the first source whose id equals the channel's source id; with no match
                // iptvSource stays null, and the URL and MAC below become empty strings.
                for (Object source : (Iterable) iptvPlayerFragment.getViewModel().getSources().getValue()) {
                    if (((IptvSource) source).getId() == channel2.getSourceId()) {
                        iptvSource = (IptvSource) source;
                        break;
                    }
                }
                IptvSource s = iptvSource;

                String url = s != null ? s.getMagPortalUrl() : null;
                String mac = s != null ? s.getMagMac() : null;
                Collection channelsInGroup = (Collection) iptvPlayerFragment.getViewModel().getChannelsInGroup().getValue();
                // The playlist is the current group's channels, or a one-item list holding just
                // this channel when the group is empty; the full channel list is passed alongside
                // it.
                PlayerActivity.playChannel(iptvPlayerFragment.requireActivity(), channel2, url != null ? url : "", mac != null ? mac : "",
                        (List) (channelsInGroup.isEmpty() ? CollectionUtils.listOf(channel2) : channelsInGroup),
                        (List) iptvPlayerFragment.getViewModel().getAllChannels().getValue());
                return unit;
            default:
                IptvProgram program = (IptvProgram) obj;
                Intrinsics.checkNotNullParameter(program, "program");
                IptvChannel iptvChannel = (IptvChannel) iptvPlayerFragment.getViewModel().getSelectedChannel().getValue();
                // Nothing happens when no channel is selected.
                if (iptvChannel != null) {
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    for (Object source : (Iterable) iptvPlayerFragment.getViewModel().getSources().getValue()) {
                        if (((IptvSource) source).getId() == iptvChannel.getSourceId()) {
                            iptvSource = (IptvSource) source;
                            break;
                        }
                    }
                    IptvSource s2 = iptvSource;

                    // Live entries replay the channel itself with no playlists, while past entries
                    // need catch-up days above zero; upcoming entries and past ones without
                    // catch-up do nothing.
                    if (program.isLive()) {
                        String url2 = s2 != null ? s2.getMagPortalUrl() : null;
                        String mac2 = s2 != null ? s2.getMagMac() : null;
                        PlayerActivity.playChannel(iptvPlayerFragment.requireActivity(), iptvChannel, url2 != null ? url2 : "", mac2 != null ? mac2 : "", null, null);
                    } else if (program.getEndTime() < jCurrentTimeMillis && iptvChannel.getCatchupDays() > 0) {
                        String str;
                        if (iptvChannel.getCatchupSource().length() != 0) {
                            // In the template, {start} is the programme start in the default time
                            // zone formatted as yyyy-MM-dd:HH-mm, {duration} is whole minutes, and
                            // {utc} and {utcend} are epoch seconds; e.g. a start of 1,800,000 ms
                            // and an end of 5,400,000 ms give a duration of 60, utc 1800 and
                            // utcend 5400.
                            String format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(program.getStartTime()));
                            int duration = (int) ((program.getEndTime() - program.getStartTime()) / 60000);
                            String catchupSource = iptvChannel.getCatchupSource();
                            Intrinsics.checkNotNull(format);
                            String withTimes = catchupSource.replace("{start}", format).replace("{duration}", String.valueOf(duration));
                            str = withTimes.replace("{utc}", String.valueOf(program.getStartTime() / 1000)).replace("{utcend}", String.valueOf(program.getEndTime() / 1000));
                        } else {
                            str = "";
                        }
                        // An empty catch-up template leaves str empty, so no player opens;
                        // otherwise the built URL is sent as both the stream and the catch-up URL
                        // with live set to false, without going through playChannel.
                        if (str.length() > 0) {
                            Activity activity = iptvPlayerFragment.requireActivity();
                            Intent intent = new Intent(activity, (Class<?>) PlayerActivity.class);
                            intent.putExtras(BundleKt.bundleOf(new Pair("iptv_stream_url", str), new Pair("iptv_stream_title", iptvChannel.getName()), new Pair("iptv_stream_logo", iptvChannel.getLogoUrl()), new Pair("iptv_is_live", Boolean.FALSE), new Pair("iptv_catchup_url", str)));
                            activity.startActivity(intent);
                        }
                    }
                }
                return unit;
        }
    }
}
