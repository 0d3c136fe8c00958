/*
 * Runs one deferred action chosen by kind, using a target object and an int value fixed at
 * construction. Kind 0 walks a copied list of init listeners, kind 1 plays a sound from a
 * SearchBar's sound pool, kind 2 cancels a notification by id through a SystemForegroundService,
 * and any other kind passes the value to an IntHandler.
 */
package app.core;

import androidx.leanback.widget.SearchBar;
import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable implements Runnable {
    // selects which action run() performs
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The third argument is the kind and the second the value.
     */
    public TaskRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                int i2 = this.value;
                // Only a value of 1 calls onInitialized; any other value just casts each element
                // to InitListener without notifying it.
                if (i2 != 1) {
                    while (i < size) {
                        ((InitListener) arrayList.get(i)).getClass();
                        i++;
                    }
                    return;
                }
                while (i < size) {
                    ((InitListener) arrayList.get(i)).onInitialized();
                    i++;
                }
                return;
            case 1:
                SearchBar searchBar = (SearchBar) this.target;
                // The value is a key into mSoundMap; the sound plays at full volume on both
                // channels, priority 1, no loop, normal rate.
                searchBar.mSoundPool.play(searchBar.mSoundMap.get(this.value), 1.0f, 1.0f, 1, 0, 1.0f);
                return;
            case 2:
                ((SystemForegroundService) this.target).mNotificationManager.cancel(this.value);
                return;
            default:
                ((IntHandler) this.target).handle(this.value);
                return;
        }
    }

    public TaskRunnable(List list, int i, Throwable th) {
        this.kind = 0;
        ParcelWriter.checkNotNull(list, "initCallbacks cannot be null");
        // Copies the list so later changes by the caller do not change which listeners run.
        this.target = new ArrayList(list);
        this.value = i;
    }
}
