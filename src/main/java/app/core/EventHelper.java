package app.core;

import android.os.Bundle;
import android.util.Log;

/**
 * Logs measurement events and user properties. Nothing is sent; each is written to Logcat under
 * "FA" and the user properties are kept.
 */
public final class EventHelper {
    public final java.util.Map<String, Object> userProperties = new java.util.HashMap<>();

    public final synchronized void setUserProperty(long time, Object value, String origin, String name) {
        this.userProperties.put(name, value);
        Log.i("FA", "Setting user property: " + name + " = " + value + " @" + time);
    }

    public final void logEvent(String origin, String name, Bundle params, long time) {
        Log.i("FA", "Logging event: " + origin + ":" + name + " " + params + " @" + time);
    }
}
