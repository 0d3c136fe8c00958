/*
 * Under the shared AppInstance lock, walks every registered AppInstance whose flag is set and
 * iterates its listener holders. When the reported state is false, it calls onForeground on each
 * holder's app callback. When the state is true, it calls nothing.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class AppBackgroundNotifier implements BackgroundStateListener {
    public static final AtomicReference instance = new AtomicReference<>();

    @Override
    public final void notifyBackgroundState(boolean state) {
        synchronized (AppInstance.lock) {
            // The map values are copied first, so changes to the map made while callbacks run
            // don't disturb this loop.
            for (AppInstance appInstance : new ArrayList<AppInstance>(AppInstance.instances.values())) {
                if (appInstance.flag.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    Iterator<ListenerHolder> it = ((CopyOnWriteArrayList<ListenerHolder>) appInstance.listeners).iterator();
                    while (it.hasNext()) {
                        ListenerHolder next = it.next();
                        if (!state) {
                            ((ForegroundCallback) next.app.callbackRef.get()).onForeground();
                        }
                    }
                }
            }
        }
    }
}
