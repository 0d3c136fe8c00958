package app.core;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;

/**
 * Extractor input over an open data source (media3 DefaultExtractorInput); d is the position
 * reached.
 */
public final class qo extends StreamInput {
    public final DefaultExtractorInput input;
    public long d;

    public qo(DataSourceFactory dataSource, long position, long length) {
        this.input = new DefaultExtractorInput(dataSource.source, position, length);
        this.d = position;
        this.position = position;
    }

    @Override
    public final ExtractorInput source() {
        return this.input;
    }
}
