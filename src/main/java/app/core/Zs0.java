package app.core;

import androidx.media3.common.util.Util;

/**
 * Device and build facts, as media3's Util gives them.
 */
public final class Zs0 {
    public static final String a = Util.DEVICE_DEBUG_INFO;
}
