package app.core;

import android.os.Bundle;

/**
 * Receives an event logged from outside the measurement engine.
 */
public interface AnalyticsListener {
    void logEvent(String origin, String name, Bundle params);
}
