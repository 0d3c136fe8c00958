package app.core;

import java.io.IOException;

/**
 * A chunk to load from a data source: what to load, its type, its track format and selection,
 * and its start and end times (-9223372036854775807 when unset).
 */
public abstract class ChunkHolder {
    public final DataSourceFactory dataSource;
    public final LoadSpec dataSpec;
    public final int type;
    public final Xz trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long startTimeUs;
    public final long endTimeUs;

    public ChunkHolder(DataSourceFactory dataSource, LoadSpec dataSpec, int type, Xz trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    public abstract void cancel();

    public abstract void load() throws IOException;
}
