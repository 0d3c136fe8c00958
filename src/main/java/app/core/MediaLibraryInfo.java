/*
 * Builds a comma-separated version string, appending each module name only on its first
 * registration; the method is synchronized, so concurrent appends are not lost.
 */
package app.core;

import java.util.HashSet;

public abstract class MediaLibraryInfo {
    public static String versionString = "media3.common";
    public static final HashSet<String> registeredModules = new HashSet();

    public static synchronized void registerModule(String module) {
        if (registeredModules.add(module)) { versionString = versionString + ", " + module; }
    }
}
