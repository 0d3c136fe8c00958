package app.core;

import android.os.ext.SdkExtensions;

/**
 * Reads the SDK extension version of one API level (available from SDK 30).
 */
public final class ApiLevelCheck {
    private ApiLevelCheck() {
    }

    public static int check(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
