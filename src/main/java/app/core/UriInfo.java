/*
 * Copies a ResourceHolder's uri, cast to Uri, and its size into final fields.
 */
package app.core;

import android.net.Uri;

public final class UriInfo {
    public final Uri uri;
    public final int size;

    public UriInfo(ResourceHolder videoSurface) {
        this.uri = (Uri) videoSurface.uri;
        this.size = videoSurface.size;
    }
}
