package app.core;

import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.extractor.mp4.Sniffer;

import java.io.EOFException;
import java.io.IOException;

/**
 * Helpers for loading: closing a data source quietly and sniffing an MP4 or HEIF stream.
 */
public final class Launcher {
    public static void closeQuietly(DataSourceFactory dataSource) {
        DataSourceUtil.closeQuietly(dataSource.source);
    }

    /**
     * Whether the input starts like an unfragmented MP4 file (HEIF brands accepted or not).
     */
    public static boolean sniffStream(qo input, boolean acceptHeic) throws EOFException {
        try {
            return Sniffer.sniffUnfragmented(input.input, acceptHeic) == null;
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            return false;
        } finally {
            input.d = input.input.getPosition();
        }
    }

    /**
     * Whether the input starts like an unfragmented MP4 (or, with acceptHeic, HEIF) file.
     */
    public static boolean sniff(StreamInput input, boolean acceptHeic) {
        try {
            return Sniffer.sniffUnfragmented(input.source(), acceptHeic) == null;
        } catch (IOException e) {
            return false;
        }
    }
}
