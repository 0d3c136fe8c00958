/*
 * Wraps a media extractor's input or output so that a part of a file starting at startOffset is
 * read as if it started at zero. Each constructor fills one of input and output and leaves the
 * other null, so callers use whichever the chosen constructor set.
 */
package app.core;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ForwardingExtractorInput;
import androidx.media3.extractor.jpeg.StartOffsetExtractorOutput;

/**
 * A part of a file that starts at an offset: as input (positions are made relative to the
 * offset) or as output (seek positions are moved by the offset).
 */
public final class ChunkReader {
    public final ExtractorInput input;
    public final ExtractorOutput output;
    /**
     * The input form always stores 0, and the output form stores whatever kind it is given.
     */
    public final int kind;

    public ChunkReader(StreamInput source, long startOffset) {
        // Input form: positions read from the source are shifted by the offset.
        this.input = new OffsetInput(source.source(), startOffset);
        this.output = null;
        this.kind = 0;
    }

    public ChunkReader(long startOffset, ExtractorSink sink, int kind) {
        this.input = null;
        // Output form: StartOffsetExtractorOutput moves seek positions by the offset.
        this.output = new StartOffsetExtractorOutput(startOffset, sink);
        this.kind = kind;
    }

    /** An input whose positions count from startOffset. */
    static final class OffsetInput extends ForwardingExtractorInput {
        private final long startOffset;

        OffsetInput(ExtractorInput input, long startOffset) {
            super(input);
            // The source must already be at or past the offset; position 100 with offset 200
            // throws.
            if (input.getPosition() < startOffset) {
                throw new IllegalArgumentException();
            }
            this.startOffset = startOffset;
        }

        @Override
        public long getPosition() {
            // Absolute position 1500 with offset 1000 reads as 500.
            return super.getPosition() - this.startOffset;
        }

        @Override
        public long getPeekPosition() {
            return super.getPeekPosition() - this.startOffset;
        }

        @Override
        public long getLength() {
            long length = super.getLength();
            // An unknown length (-1) stays -1 instead of turning negative.
            return length == -1 ? -1 : length - this.startOffset;
        }

        @Override
        public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
            // The reverse mapping: a relative retry position of 500 goes to the source as 1500.
            super.setRetryPosition(position + this.startOffset, e);
        }
    }
}
