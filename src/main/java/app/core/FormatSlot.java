package app.core;

import androidx.media3.exoplayer.FormatHolder;

/**
 * Holds the format (and DRM session) a sample queue read last.
 */
public final class FormatSlot {
    public final FormatHolder holder;
    public final int kind;
    public final boolean flag;

    public FormatSlot(int kind, boolean flag) {
        this.holder = new FormatHolder();
        this.kind = kind;
        this.flag = flag;
    }
}
