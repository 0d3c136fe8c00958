/*
 * Loads one chunk of media from a data source into an extractor, and can resume from the byte
 * offset an earlier, interrupted load reached. load opens the remaining subrange of the spec and
 * feeds that stream to the holder's extractor until the extractor signals a stop or cancel sets
 * the flag. It then records its progress, finishes the output and closes the source in finally
 * blocks. The cancelled flag is volatile, so a cancel from another thread is seen by the read
 * loop.
 */
package app.core;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class ChunkLoader extends ChunkHolder {
    public long bytesLoaded;
    public volatile boolean cancelled;
    public final OutputHolder outputHolder;
    public ChunkRef chunk;

    public ChunkLoader(DataSourceFactory dataSourceFactory, LoadSpec dataSpec, Xz format,
                       int defaultCodecsV, Object trackType,
                       OutputHolder outputHolder) {
        super(dataSourceFactory, dataSpec, 2, format, defaultCodecsV, trackType, -9223372036854775807L, -9223372036854775807L);
        this.outputHolder = outputHolder;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void load() throws EOFException, UnsupportedEncodingException, O00, LoadException {
        // Only a fresh load, with zero bytes read so far, initialises the output; a resumed load
        // skips this and keeps appending.
        if (this.bytesLoaded == 0) {
            this.outputHolder.init(this.chunk, -9223372036854775807L, -9223372036854775807L);
        }
        try {
            LoadSpec range = this.dataSpec.subrange(this.bytesLoaded);
            long length = this.dataSource.open(range);
            qo streamInput = new qo(this.dataSource, range.position, length);
            try {
                // Reads until the extractor reports the end of input or loading is cancelled
                while (!this.cancelled) {
                    int result = ((hw) this.outputHolder.extractor).c(streamInput, OutputHolder.sharedPosition);
                    // A result of 1 fails the check, 0 means keep reading, and any other value
                    // ends the loop.
                    Checks.check(result != 1);
                    if (result != 0) {
                        break;
                    }
                }
            } finally {
                // Saved in a finally block, so even a failed read records the offset that the next
                // load passes to subrange and resumes from.
                this.bytesLoaded = streamInput.d - this.dataSpec.position;
                this.outputHolder.finish();
            }
        } finally {
            // Runs even when opening or reading throws, so the source is closed on every exit
            // after the output was set up.
            Launcher.closeQuietly(this.dataSource);
        }
    }
}
