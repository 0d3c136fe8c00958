package app.core;

import android.util.Log;

/**
 * The app's error reporter: logs a reported error under its tag. CoreUtils' outlined log calls
 * report a tag and a message; the sync job reports a failure with its throwable.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    public static final ErrorReporter instance = new ErrorReporter();

    private ErrorReporter() {
    }

    public static void report(String tag, String message) {
        Log.e(tag, message);
    }

    public void report(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
