package app.core;

import androidx.media3.common.Tracks;

/**
 * One row of the player's audio/subtitle dialog: a track of a group, or (group null) "Off".
 */
public final class TrackOption {
    public final Tracks.Group group;
    public final int index;
    public final String label;

    public TrackOption(Tracks.Group group, int index, String label) {
        this.group = group;
        this.index = index;
        this.label = label;
    }
}
