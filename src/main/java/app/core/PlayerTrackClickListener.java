package app.core;

import android.content.DialogInterface;

import java.util.ArrayList;

import tv.dorrorio.app.ui.player.PlayerActivity;

public final class PlayerTrackClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final ArrayList tracks;
    public final int selectedIndex;
    public final ClientHolder host;
    public final int position;

    public PlayerTrackClickListener(ArrayList tracks, int selectedIndex, PlayerActivity activity, ClientHolder host, int position) {
        this.tracks = tracks;
        this.selectedIndex = selectedIndex;
        this.activity = activity;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = PlayerActivity.selectionMode;
        TrackOption track = (TrackOption)this.tracks.get(which);
        if(which == this.selectedIndex) {
            this.activity.ensureOpenSubtitlesAccount();
            return;
        }
        ClientHolder holder = this.host;
        SelectionParams params = (SelectionParams)holder.getSelectionParameters();
        params.getClass();
        SelectionParamsBuilder builder = new SelectionParamsBuilder(params);
        TrackGroupInfo group = track.group;
        int trackType = this.position;
        if(group == null) {
            builder.setTypeDisabled(trackType, true);
        }
        else {
            builder.setTypeDisabled(trackType, false);
            SelectionOverride override = new SelectionOverride(track.group.mediaGroup, track.index);
            builder.addOverride(override);
        }
        holder.setSelectionParameters(new SelectionParams(builder));
    }
}
