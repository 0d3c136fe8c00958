package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stored measurement-session values: whether a session is due (foregroundFlag), the last event
 * time, the session id and the first-open referrer. A session expires 30 minutes after the last
 * event.
 */
public final class SessionPrefs {
    public static final long SESSION_TIMEOUT_MILLIS = 1800000L;

    public final AtomicBoolean foregroundFlag = new AtomicBoolean();
    public final AtomicLong lastEvent = new AtomicLong();
    public final AtomicLong sessionIdStore = new AtomicLong();
    public final AtomicReference<String> referrerStore = new AtomicReference<>();

    public final boolean isExpired(long now) {
        return now - this.lastEvent.get() > SESSION_TIMEOUT_MILLIS;
    }
}
