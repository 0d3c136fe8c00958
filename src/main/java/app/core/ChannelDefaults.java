/*
 * Exposes a singleton instance and a default buffer capacity that is computed once at class load.
 */
package app.core;



public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
    public static final int DEFAULT_BUFFER_CAPACITY = (int) yy.w("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
}
