package app.core;

import android.net.Uri;

/**
 * An Engage platform-specific link: the Uri a tile opens on one platform type.
 */
public final class I10 {
    public final int platform;
    public final Uri uri;

    public I10(PlatformUriBuilder builder) {
        if (builder.c == null) {
            throw new IllegalArgumentException("Action Uri cannot be empty");
        }
        this.platform = builder.b;
        this.uri = builder.c;
    }
}
