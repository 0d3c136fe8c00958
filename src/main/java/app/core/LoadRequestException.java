/*
 * IOException for a failed media load that wraps the underlying cause and keeps the requested
 * DataSpec, the Uri used, the response headers and the count of bytes loaded.
 */
package app.core;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.util.Map;

public final class LoadRequestException extends IOException {
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long bytesLoaded;

    public LoadRequestException(DataSpec dataSpec, Uri uri, Map responseHeaders, long bytesLoaded, Exception cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}
