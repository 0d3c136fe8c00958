package app.core;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Keeps the request, URI, response headers and byte count loaded before the failure, along with
 * the cause.
 */
public final class LoadRequestException extends IOException {
    public final RequestSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long bytesLoaded;

    public LoadRequestException(RequestSpec dataSpec, Uri uri, Map responseHeaders, long bytesLoaded, Exception cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}
