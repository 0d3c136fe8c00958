package app.core;

import android.net.Uri;

/**
 * Builder of an Engage platform-specific link (I10): b the platform type, c the link Uri.
 * kind and flag are the codes the builder was made with.
 */
public final class PlatformUriBuilder {
    public final int kind;
    public final short flag;
    public int b;
    public Uri c;

    public PlatformUriBuilder(int kind, short flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
