package app.core;

/**
 * The app's log facade (Timber's role): the forest that forwards each call to the trees DorroRioApp
 * plants (Logger2 kind 1 the error log file, kind 0 Crashlytics). The Java callers reach the static
 * methods through INSTANCE as well.
 */
public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();
    public static final Logger2 logger = new Logger2(2);

    private AppLog() {
    }

    /** Tags the next log call on this thread. */
    public static Logger2 tag(String tag) {
        logger.setNextTag(tag);
        return logger;
    }

    public static void d(String message) {
        logger.debug(message);
    }

    public static void debug(String message) {
        logger.debug(message);
    }

    public static void info(String message) {
        logger.i(message);
    }

    public static void log(String message) {
        logger.i(message);
    }

    public static void log(Throwable t, String message) {
        logger.warnThrowable(t, message);
    }

    public static void warn(String message) {
        logger.warn(message);
    }

    public static void warn(Throwable t, String message) {
        logger.warnThrowable(t, message);
    }

    public static void logWarning(String message) {
        logger.warn(message);
    }

    public static void logWarning(Throwable t, String message) {
        logger.warnThrowable(t, message);
    }

    public static void e(String message) {
        logger.errorThrowable(null, message);
    }

    public static void e(Throwable t, String message) {
        logger.errorThrowable(t, message);
    }

    public static void error(Throwable t, String message) {
        logger.errorThrowable(t, message);
    }

    public static void error(String message) {
        logger.errorThrowable(null, message);
    }

    public static void errorThrowable(Throwable t, String message) {
        logger.errorThrowable(t, message);
    }

    public static void logError(Throwable t, String message) {
        logger.errorThrowable(t, message);
    }
}
