package app.core;

import android.os.Bundle;

/**
 * Told of each logged measurement event: origin, name, parameters and time.
 */
public interface MeasurementEventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
