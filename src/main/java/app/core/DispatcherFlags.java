package app.core;

/**
 * Flags read when the main dispatcher is loaded (kotlinx.coroutines' FastServiceLoader):
 * mode is 1 when the Android classes are present, 0 otherwise.
 */
public final class DispatcherFlags {
    public static final int mode = androidDetected() ? 1 : 0;

    private DispatcherFlags() {
    }

    private static boolean androidDetected() {
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (Throwable notAndroid) {
            return false;
        }
    }
}
