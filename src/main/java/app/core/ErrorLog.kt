package app.core

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The error log file (filesDir/error.log, set by DorroRioApp): Logger2's file tree appends warnings
 * and errors to it under [lock], each line stamped with [TS_FMT].
 */
object ErrorLog {
    @JvmField @Volatile var file: File? = null

    @JvmField val lock = Any()

    @JvmField val TS_FMT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** Logs [t] as an error: the file tree writes it, the Crashlytics tree records it. */
    @JvmStatic fun report(t: Throwable, message: String) {
        AppLog.logger.errorThrowable(t, message)
    }
}
