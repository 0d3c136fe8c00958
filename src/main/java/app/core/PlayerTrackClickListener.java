/*
 * Handles a click in the player's track dialog by changing the ExoPlayer track selection for one
 * track type, given by position. The row at selectedIndex instead asks the activity to ensure an
 * OpenSubtitles account and leaves the tracks unchanged. Any other row either disables the type or
 * enables it with an override for the chosen track.
 */
package app.core;

import android.content.DialogInterface;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;

import tv.dorrorio.app.ui.player.PlayerActivity;

public final class PlayerTrackClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final ArrayList tracks;
    public final int selectedIndex;
    public final ExoPlayer host;
    public final int position;

    public PlayerTrackClickListener(ArrayList tracks, int selectedIndex, PlayerActivity activity, ExoPlayer host, int position) {
        this.tracks = tracks;
        this.selectedIndex = selectedIndex;
        this.activity = activity;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = PlayerActivity.selectionMode;
        // Read before the selectedIndex check, so an out-of-range which throws even for that row.
        TrackOption track = (TrackOption)this.tracks.get(which);
        if(which == this.selectedIndex) {
            this.activity.ensureOpenSubtitlesAccount();
            return;
        }
        ExoPlayer holder = this.host;
        TrackSelectionParameters params = holder.getTrackSelectionParameters();
        // Throws NullPointerException if the player returns null parameters.
        params.getClass();
        TrackSelectionParameters.Builder builder = params.buildUpon();
        Tracks.Group group = track.group;
        int trackType = this.position;
        if(group == null) {
            // An option without a group means none, so the whole track type is switched off.
            builder.setTrackTypeDisabled(trackType, true);
        }
        else {
            builder.setTrackTypeDisabled(trackType, false);
            TrackSelectionOverride override = new TrackSelectionOverride(track.group.getMediaTrackGroup(), track.index);
            builder.addOverride(override);
        }
        holder.setTrackSelectionParameters(builder.build());
    }
}
