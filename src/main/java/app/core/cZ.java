package app.core;

import android.net.Uri;

/**
 * Builder of an Engage image (tF): c the image Uri, b its width and a its height in pixels.
 * kind is the code the builder was made with.
 */
public final class cZ {
    public final int kind;
    public Uri c;
    public int b;
    public int a;

    public cZ(int kind) {
        this.kind = kind;
    }
}
