package app.core;

import android.app.Notification;

/**
 * What a foreground worker shows: notification id, notification and service type.
 */
public final class ForegroundSpec {
    public final int notificationId;
    public final Notification notification;
    public final int serviceType;

    public ForegroundSpec(int notificationId, Notification notification, int serviceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.serviceType = serviceType;
    }
}
