package app.core

import android.util.Log

/**
 * The app's log: debug, info, warning and error lines to Logcat under one tag, errors with their
 * throwable. Reached as `AppLog.d(…)` from Kotlin and `AppLog.logger`/`AppLog.INSTANCE` from Java.
 */
object AppLog {
    const val TAG = "DorroRio"

    @JvmField
    val logger: AppLog = this

    @JvmStatic fun d(message: String) { Log.d(TAG, message) }
    @JvmStatic fun debug(message: String) = d(message)
    @JvmStatic fun log(message: String) = d(message)
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun warn(message: String) { Log.w(TAG, message) }
    @JvmStatic fun warn(t: Throwable?, message: String) { Log.w(TAG, message, t) }
    @JvmStatic fun logWarning(t: Throwable?, message: String) = warn(t, message)
    @JvmStatic fun e(message: String) { Log.e(TAG, message) }
    @JvmStatic fun e(t: Throwable?, message: String) { Log.e(TAG, message, t) }
    @JvmStatic fun error(message: String) = e(message)
    @JvmStatic fun error(t: Throwable?, message: String) = e(t, message)
    @JvmStatic fun errorThrowable(t: Throwable?, message: String) = e(t, message)
}
