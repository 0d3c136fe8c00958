/*
 * Callbacks for a load's progress: bytes read, cancellation, completion and error; onLoadError
 * also receives the error count and returns a Timestamp to its caller.
 */
package app.core;

import java.io.IOException;

public interface TransferListener {
    void onBytesRead(LoadInfo loadInfo, long timeMs, long durationMs, int count);

    void onLoadCanceled(LoadInfo loadInfo, long timeMs, long durationMs);

    void onLoadCompleted(LoadInfo loadInfo, long timeMs, long durationMs, boolean flag);

    Timestamp onLoadError(LoadInfo loadInfo, long timeMs, long durationMs, IOException error, int errorCount);
}
