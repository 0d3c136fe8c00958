/*
 * Reads and records a session id kept on disk. Every access is synchronized on one shared T3, so a
 * read never interleaves with a write.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SessionIdStore
{
    public final Rm pathProvider;
    public final T3 store;
    
    public SessionIdStore(final Rm pathProvider, final jx fileStore) {
        this.pathProvider = pathProvider;
        (this.store = new T3()).b = null;
        // With b cleared just before, the first lookup of any non-null session goes to disk.
        this.store.c = null;
        this.store.a = fileStore;
    }
    
    /**
     * For a session other than the last one set, lists the matching files in that session's
     * directory, creating the directory if it is missing. It picks the least file by T3.q and
     * returns its name without the first four characters; with no files it returns null and logs a
     * warning.
     */
    public final String getSessionId(final String s) {
        final T3 store = this.store;
        synchronized (store) {
            if (!Objects.equals((String)store.b, s)) {
                final jx fileStore = (jx)store.a;
                final EventFileFilter filter = T3.f;
                final File file = new File((File)fileStore.d, s);
                file.mkdirs();
                final List files = jx.j(file.listFiles(filter));
                String name;
                if (files.isEmpty()) {
                    name = null;
                    Log.w("FirebaseCrashlytics", "Unable to read App Quality Sessions session id.", (Throwable)null);
                }
                else {
                    name = ((File)Collections.min(files, T3.q)).getName().substring(4);
                }
                return name;
            }
            return (String)store.c;
        }
    }
    
    /**
     * Only a change of session writes: T3.L receives the file store, the new session and the
     * current c, and then b records the new session.
     */
    public final void setSessionId(final String s) {
        final T3 store = this.store;
        synchronized (store) {
            if (!Objects.equals((String)store.b, s)) {
                T3.L((jx)store.a, s, (String)store.c);
                store.b = s;
            }
        }
    }
}
