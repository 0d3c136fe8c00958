package app.core;

import android.util.Log;

/**
 * The measurement log: output for errors, diagnostics for information.
 */
public final class MeasurementLogger {
    public final LogChannel output = new LogChannel(Log.ERROR);
    public final LogChannel diagnostics = new LogChannel(Log.INFO);
}
