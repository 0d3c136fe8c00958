package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs measurement events. Nothing is sent: each event is kept in memory (the last 200) and
 * written to Logcat under "FA".
 */
public final class EventLogger {
    public final Object host;
    public final List<String> events = new ArrayList<>();

    public EventLogger(Object host) {
        this.host = host;
    }

    public final synchronized void logEvent(long time, Object params, String origin, String name) {
        record(origin + ":" + name + " " + params + " @" + time);
    }

    public final synchronized void logEvent(String origin, String name, android.os.Bundle params, boolean global, boolean fromCall, long time) {
        record(origin + ":" + name + " " + params + " @" + time);
    }

    private void record(String line) {
        if (this.events.size() == 200) {
            this.events.remove(0);
        }
        this.events.add(line);
        Log.i("FA", "Logging event: " + line);
    }
}
