package app.core;

import android.net.Uri;

/**
 * An Engage image: the artwork of one tile.
 */
public final class tF {
    public final Uri uri;
    public final int width;
    public final int height;

    public tF(cZ builder) {
        if (builder.c == null) {
            throw new IllegalArgumentException("Image Uri cannot be empty");
        }
        this.uri = builder.c;
        this.width = builder.b;
        this.height = builder.a;
    }
}
