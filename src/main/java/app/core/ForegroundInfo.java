/*
 * Value object bundling a notification id, its Notification and a foreground service type, with
 * equality over all three.
 */
package app.core;

import android.app.Notification;

public final class ForegroundInfo {
    public final int mForegroundServiceType;
    public final int mNotificationId;
    public final Notification mNotification;

    public ForegroundInfo(int notificationId, Notification notification,
            int foregroundServiceType) {
        this.mNotificationId = notificationId;
        this.mNotification = notification;
        this.mForegroundServiceType = foregroundServiceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so only ForegroundInfo instances can compare equal.
        if (o != null && ForegroundInfo.class == o.getClass()) {
            ForegroundInfo that = (ForegroundInfo) o;
            if (this.mNotificationId != that.mNotificationId) return false;
            if (this.mForegroundServiceType != that.mForegroundServiceType) return false;
            // mNotification must be non-null here and in hashCode, or both throw
            // NullPointerException.
            return this.mNotification.equals(that.mNotification);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the id, the type and the notification hash with the multiplier 31, over the
        // same fields that equals compares.
        int result = this.mNotificationId;
        result = 31 * result + this.mForegroundServiceType;
        result = 31 * result + this.mNotification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{mNotificationId=" + this.mNotificationId + ", mForegroundServiceType=" + this.mForegroundServiceType + ", mNotification=" + this.mNotification + '}';
    }
}
