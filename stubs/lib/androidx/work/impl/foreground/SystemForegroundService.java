// Stand-in for WorkManager's androidx.work.impl.foreground.SystemForegroundService (the WorkManager
// runtime is not served here): the service that shows foreground work's notification;
// mNotificationManager is the one it posts and cancels them with.
package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemForegroundService extends Service {
    public NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
