package app.core;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileOutputStream;

/** The error log's "Clear": empties files/error.log under the log's lock. */
public final class ClearLogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = ErrorLog.file;
        if (file == null) {
            return;
        }
        synchronized (ErrorLog.lock) {
            try {
                new FileOutputStream(file, false).close();
            } catch (Exception ignored) {
                // A log that can't be emptied stays as it is.
            }
        }
    }
}
