package app.core;

import androidx.media3.common.DataReader;

/**
 * A media3 DataReader that sample data is read from.
 */
public interface ByteReader extends DataReader {
}
