package app.core;

/**
 * Forces the selection of some tracks of one track group.
 */
public final class SelectionOverride {
    public final TrackGroup trackGroup;
    public final int[] trackIndices;

    public SelectionOverride(TrackGroup trackGroup, int... trackIndices) {
        this.trackGroup = trackGroup;
        this.trackIndices = trackIndices;
    }
}
