package app.core;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.mp4.Mp4Extractor;

import java.io.IOException;

/**
 * Reads the MP4 video of a motion photo with media3's Mp4Extractor.
 */
public final class SampleReader {
    public final Mp4Extractor extractor;

    public SampleReader(SampleSpec spec, int flags) {
        this.extractor = new Mp4Extractor(spec.subtitleParserFactory, flags);
    }

    /**
     * Reads from the chunk; on result 1 the seek position is put in seekPosition.
     */
    public final int read(ChunkReader reader, ReadPosition seekPosition) throws MediaParseException {
        PositionHolder holder = new PositionHolder();
        try {
            int result = this.extractor.read(reader.input, holder);
            if (result == 1) {
                seekPosition.position = holder.position;
            }
            return result;
        } catch (IOException e) {
            throw new MediaParseException(e);
        }
    }

    /**
     * Whether the chunk holds an MP4 stream this reader accepts.
     */
    public final boolean checkChunk(ChunkReader reader) throws MediaParseException {
        try {
            return this.extractor.sniff(reader.input);
        } catch (IOException e) {
            throw new MediaParseException(e);
        }
    }

    public final void attach(ChunkReader reader) {
        this.extractor.init(reader.output);
    }

    public final void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }
}
