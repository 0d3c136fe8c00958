package app.core;

import android.os.Build;
import android.os.StrictMode;

/**
 * Lets a VM policy allow unsafe intent launches (API 31+), as binding a service needs.
 */
public final class StrictModeCompat {
    private StrictModeCompat() {
    }

    public static StrictMode.VmPolicy.Builder relax(StrictMode.VmPolicy.Builder builder) {
        if (Build.VERSION.SDK_INT >= 31) {
            return builder.permitUnsafeIntentLaunch();
        }
        return builder;
    }
}
