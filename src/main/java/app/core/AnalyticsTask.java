/*
 * Deferred measurement work packed as a Runnable: the constructor captures an owner, three payload
 * objects, a time and a type code, and run() casts those fields differently for each type. Type 0
 * updates the pending name and media entry on the owner's measurement app, type 1 forwards an
 * event to an event logger, and any other type logs a screen view through a screen tracker. The
 * runtime classes of the passed objects must match the chosen type, or run() throws
 * ClassCastException.
 */
package app.core;

import android.os.Bundle;

public final class AnalyticsTask implements Runnable {
    public final int type;

    public final Object primary;

    public final Object secondary;
    public final Object extra;

    public final long time;

    public final Object owner;

    public AnalyticsTask(Object owner, Object primary, Object secondary, Object extra, long time, int type) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.time = time;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventLogger eventLogger;
        // Only 0 and 1 have their own branches; every other value, negative ones included, takes
        // the screen-view branch.
        switch (this.type) {
            case 0:
                // Replaces the pending entry, or clears it when no label is given
                String current = (String) this.secondary;
                String label = (String) this.primary;
                if (label == null) {
                    ServiceHolder serviceHolder = (ServiceHolder) this.owner;
                    MeasurementApp appMeasurement = serviceHolder.app;
                    // Both type-0 paths require the worker thread before they touch the shared
                    // pending fields.
                    appMeasurement.zzl().verifyWorkerThread();
                    String pendingName = appMeasurement.pendingName;
                    // With no label the pending entry is dropped only when nothing is pending or
                    // the pending name already equals current; a different pending name leaves
                    // both fields as they were.
                    if (pendingName == null || pendingName.equals(current)) {
                        appMeasurement.pendingName = current;
                        appMeasurement.pendingEntry = null;
                        return;
                    }
                    return;
                }
                ServiceHolder serviceHolder2 = (ServiceHolder) this.owner;
                String extraText = (String) this.extra;
                long timestamp = this.time;
                MediaEntry mediaEntry = new MediaEntry(timestamp, extraText, label);
                MeasurementApp appMeasurement2 = serviceHolder2.app;
                appMeasurement2.zzl().verifyWorkerThread();
                String previousName = appMeasurement2.pendingName;
                if (previousName != null) {
                    previousName.equals(current);
                }
                appMeasurement2.pendingName = current;
                appMeasurement2.pendingEntry = mediaEntry;
                return;
            case 1:
                Object payload = this.extra;
                long eventTime = this.time;
                eventLogger = (EventLogger) this.owner;
                eventLogger.logEvent(eventTime, payload, (String) this.primary, (String) this.secondary);
                return;
            default:
                Bundle bundle = (Bundle) this.primary;
                // The screen keys are removed from the caller's own bundle before it is turned
                // into the screen_view event bundle.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                ScreenTracker screenTracker = (ScreenTracker) this.owner;
                Bundle eventBundle = screenTracker.getUtils().toEventBundle("screen_view", bundle, null, false);
                screenTracker.logScreenView((MediaEntry) this.secondary, (MediaEntry) this.extra, this.time, true, eventBundle);
                return;
        }
    }
}
