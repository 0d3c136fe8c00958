package app.core;

import java.util.List;

/**
 * An extractor for a container format: sniff tells whether the input is in this format, read
 * reads (0 continue, 1 seek to the read position, -1 end of input), seek and release as usual.
 */
public interface ContainerExtractor {
    boolean sniff(SeekableInput input);

    void setOutput(ExtractorSink output);

    int read(SeekableInput input, ReadPosition seekPosition) throws MediaParseException;

    void seek(long position, long timeUs);

    void release();

    ContainerExtractor getUnderlying();

    List getSniffFailures();
}
