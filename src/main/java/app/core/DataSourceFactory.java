package app.core;

import androidx.media3.datasource.DataSource;

import java.io.IOException;

/**
 * The data source a chunk is loaded from (a media3 DataSource).
 */
public final class DataSourceFactory {
    public final DataSource source;

    public DataSourceFactory(DataSource source) {
        this.source = source;
    }

    /**
     * Opens the source at the spec and returns the number of bytes it will give (-1 if unknown).
     */
    public final long open(LoadSpec spec) throws LoadException {
        try {
            return this.source.open(spec.spec);
        } catch (IOException e) {
            throw new LoadException(e);
        }
    }
}
