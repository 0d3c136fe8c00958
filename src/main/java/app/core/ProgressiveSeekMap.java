/*
 * Seek map for constant-bitrate media. It converts playback time to byte positions and back,
 * assuming bytes are spread evenly at the given bitrate from the first data position. When the
 * input length is known, the duration is derived from the data size; when it is unknown, the
 * duration is left unset and seeking depends on the seekable flag. Seek targets snap down to whole
 * blocks. When the snapped point falls before the requested time, a second point one block later
 * is offered.
 */
package app.core;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

public final class ProgressiveSeekMap implements SeekMapping, TimelineSnapshot2 {
    public final long dataSize;
    public final long dataStart;
    public final int blockSize;
    public final int bitrate;
    public final boolean seekable;
    public final boolean indexed;
    public final long durationBytes;
    public final long durationUs;
    public final long firstFramePosition;
    public final int averageBitrate;
    public final int frameSize;
    public final boolean allowSeeksIfLengthUnknown;
    public final long dataEndPosition;

    public ProgressiveSeekMap(long inputLength, long firstPosition, int bitrate, int frameSize, boolean seekable, boolean indexed) {
        this.dataSize = inputLength;
        this.dataStart = firstPosition;
        // A frameSize of -1 means unknown, so one-byte blocks are used instead.
        this.blockSize = frameSize == -1 ? 1 : frameSize;
        this.bitrate = bitrate;
        this.seekable = seekable;
        this.indexed = indexed;
        if (inputLength == -1) {
            this.durationBytes = -1L;
            this.durationUs = -9223372036854775807L;
        } else {
            this.durationBytes = inputLength - firstPosition;
            // For example, 1,000,000 data bytes at 128,000 bits per second give 1,000,000 *
            // 8,000,000 / 128,000 = 62,500,000 µs.
            this.durationUs = (Math.max(0L, this.durationBytes) * 8000000) / bitrate;
        }
        this.firstFramePosition = firstPosition;
        this.averageBitrate = bitrate;
        this.frameSize = frameSize;
        this.allowSeeksIfLengthUnknown = seekable;
        this.dataEndPosition = inputLength == -1L ? -1L : inputLength;
    }

    @Override
    public final int getBitrate() {
        return this.averageBitrate;
    }

    @Override
    public final long getDataEnd() {
        return this.dataEndPosition;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekMap.SeekPoints getSeekPoints(long timeUs) {
        long length = this.durationBytes;
        int rate = this.bitrate;
        if (length != -1 || this.seekable) {
            // Converts time to bytes, then to whole blocks. For example, rate 128,000 at timeUs
            // 1,000,000 gives 16,000 bytes, and with blockSize 400 that is 40 blocks, for an
            // offset of 16,000.
            long frames = ((rate * timeUs) / 8000000) / this.blockSize;
            int size = this.blockSize;
            long offset = frames * size;
            if (length != -1) {
                // The clamp keeps the target from starting past the last full block of the known
                // data.
                offset = Math.min(offset, length - size);
            }
            long position = this.dataStart + Math.max(offset, 0L);
            long seekTimeUs = ((Math.max(0L, position - this.dataStart) * 8000000) / rate);
            SeekPoint target = new SeekPoint(seekTimeUs, position);
            // If snapping placed the target before the requested time, the start of the next block
            // is offered too, provided it lies inside the input.
            if (length != -1 && seekTimeUs < timeUs) {
                int step = this.blockSize;
                long nextPosition = position + step;
                if (nextPosition < this.dataSize) {
                    SeekPoint next = new SeekPoint(((Math.max(0L, nextPosition - this.dataStart) * 8000000) / rate), nextPosition);
                    return new SeekMap.SeekPoints(target, next);
                }
            }
            return new SeekMap.SeekPoints(target, target);
        }
        // When the length is unknown and the map is not seekable, only the data start is offered.
        SeekPoint start = new SeekPoint(0L, this.dataStart);
        return new SeekMap.SeekPoints(start, start);
    }

    @Override
    public final boolean isIndexed() {
        return this.indexed;
    }

    @Override
    public final boolean isSeekable() {
        return this.durationBytes != -1 || this.seekable;
    }

    @Override
    public final long positionForTime(long position) {
        return (Math.max(0L, position - this.dataStart) * 8000000) / this.bitrate;
    }
}
