/*
 * Groups twelve LogChannel instances, each bound to an android.util.Log priority when it is built.
 * Callers pick a channel instead of passing a level.
 */
package app.core;

import android.util.Log;

/**
 * The measurement log and its channels, each writing to Logcat at its level.
 */
public final class MeasurementLogger {
    public final LogChannel output = new LogChannel(Log.ERROR);
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel diagnostics = new LogChannel(Log.INFO);
    public final LogChannel mainLog = new LogChannel(Log.ERROR);
    /**
     * Channel names do not follow their levels: debugMain and verboseMain are built with ERROR,
     * and debugPrimary with WARN.
     */
    public final LogChannel debugMain = new LogChannel(Log.ERROR);
    public final LogChannel verboseMain = new LogChannel(Log.ERROR);
    public final LogChannel debugFallback = new LogChannel(Log.ERROR);
    public final LogChannel debugPrimary = new LogChannel(Log.WARN);
    public final LogChannel verbosePrimary = new LogChannel(Log.WARN);
    public final LogChannel debugSecondary = new LogChannel(Log.WARN);
    public final LogChannel infoLog = new LogChannel(Log.INFO);
    public final LogChannel eventLog = new LogChannel(Log.VERBOSE);
}
