package app.core;

import androidx.media3.common.FlagSet;

/**
 * Told, per listener, once all events of one iteration were sent (d), with their flags.
 */
public interface RP {
    void d(Object listener, FlagSet flags);
}
