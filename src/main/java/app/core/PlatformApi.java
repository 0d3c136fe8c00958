/*
 * Static wrappers that each make a single Android platform call, keeping those calls together in
 * one class.
 */
package app.core;

import android.app.ActivityManager;
import android.media.RouteDiscoveryPreference;
import android.os.IBinder;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class PlatformApi {
    public static RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(List features) {
        return new RouteDiscoveryPreference.Builder(features, false);
    }

    public static List historicalExitReasons(ActivityManager manager) {
        // Passes a null package, pid 0 and a maximum of 0, leaving the selection to the platform's
        // defaults for those values.
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(0xF4240);
    }

    public static void touchMaxIpcSize() {
        // The returned size is discarded.
        IBinder.getSuggestedMaxIpcSizeBytes();
    }

    public static void noOp() {
    }
}
