/*
 * Builds the intent that starts WorkManager's SystemForegroundService with
 * ACTION_START_FOREGROUND, carrying the work spec id and the notification id, service type and
 * notification taken from a ForegroundSpec.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Intents for the foreground service that runs foreground work.
 */
public final class ForegroundIntents {
    public static final String ACTION_START_FOREGROUND = "ACTION_START_FOREGROUND";

    private ForegroundIntents() {
    }

    /**
     * spec is read field by field, so a null spec throws NullPointerException.
     */
    public static Intent createStartIntent(Context context, String workSpecId, ForegroundSpec spec) {
        Intent intent = new Intent(context, SystemForegroundService.class);
        intent.setAction(ACTION_START_FOREGROUND);
        intent.putExtra("KEY_WORKSPEC_ID", workSpecId);
        intent.putExtra("KEY_NOTIFICATION_ID", spec.notificationId);
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", spec.serviceType);
        intent.putExtra("KEY_NOTIFICATION", spec.notification);
        return intent;
    }
}
