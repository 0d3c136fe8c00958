/*
 * Static helpers that cast an object to the platform LocaleList and take its hash code.
 */
package app.core;

import android.os.LocaleList;

/**
 * Platform LocaleList calls.
 */
public final class LocaleListApi {
    private LocaleListApi() {
    }

    public static LocaleList fromObject(Object obj) {
        return (LocaleList) obj;
    }

    public static int hashOf(LocaleList localeList) {
        return localeList.hashCode();
    }
}
