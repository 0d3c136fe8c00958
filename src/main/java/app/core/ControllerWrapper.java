package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.Loader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The state that the sample streams of a chunked track read through: track groups and the sample
 * queues bound to them, the loaded media chunks, the loader, and the downstream format.
 */
public class ControllerWrapper {
    public boolean prepared;
    public List<TrackGroup> trackGroups;
    public Set<TrackGroup> optionalTrackGroups;
    public int[] trackGroupToSampleQueueIndex;
    public TrackSampleQueue[] sampleQueues;
    public boolean[] sampleQueuesEnabledStates;
    public final ArrayList mediaChunks = new ArrayList();
    public boolean loadingFinished;
    public long pendingResetPositionUs = -9223372036854775807L;
    public Loader loader;
    public MediaSourceEventListener.EventDispatcher eventDispatcher;
    public int trackType;
    public Format downstreamTrackFormat;
    public int primarySampleQueueIndex = -1;
    public Format primaryFormat;

    public final void assertPrepared() {
        LifecycleScopes.checkState(this.prepared);
    }

    public final boolean isPendingReset() {
        return this.pendingResetPositionUs != -9223372036854775807L;
    }

    /**
     * Throws the error of the current load, if any, unchecked.
     */
    public final void maybeThrowLoadError() {
        if (this.loader == null) {
            return;
        }
        try {
            this.loader.maybeThrowError();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
