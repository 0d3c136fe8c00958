package app.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

/**
 * Remembers the App Quality Sessions id of the current crash-report session: a the file store,
 * b the session id, c the quality-sessions id. The id is persisted as an empty "aqs.<id>" file in
 * the session's folder; f finds those files and q orders them newest first.
 */
public final class T3 {
    public static final EventFileFilter f = new EventFileFilter(0);
    public static final Comparator<File> q = (first, second) -> Long.compare(second.lastModified(), first.lastModified());

    public Object a;
    public Object b;
    public Object c;

    public static void L(jx fileStore, String sessionId, String qualitySessionId) {
        if (sessionId == null || qualitySessionId == null) {
            return;
        }
        try {
            File dir = new File(fileStore.d, sessionId);
            dir.mkdirs();
            new File(dir, "aqs." + qualitySessionId).createNewFile();
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e);
        }
    }
}
