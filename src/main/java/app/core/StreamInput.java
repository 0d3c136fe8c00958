package app.core;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Input an extractor reads from: a media3 ExtractorInput (source()), with position kept as the
 * position reached after each read or skip here.
 */
public abstract class StreamInput implements SeekableInput {
    public long position;

    public abstract ExtractorInput source();

    /**
     * Reads length bytes into target; false when the input ends first and that is allowed.
     */
    public final boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws MediaParseException {
        ExtractorInput source = source();
        try {
            return source.readFully(target, offset, length, allowEndOfInput);
        } catch (IOException e) {
            throw new MediaParseException(e);
        } finally {
            this.position = source.getPosition();
        }
    }

    /**
     * Skips length bytes; false when the input ends first and that is allowed.
     */
    public final boolean skipFully(int length, boolean allowEndOfInput) throws MediaParseException {
        ExtractorInput source = source();
        try {
            return source.skipFully(length, allowEndOfInput);
        } catch (IOException e) {
            throw new MediaParseException(e);
        } finally {
            this.position = source.getPosition();
        }
    }
}
