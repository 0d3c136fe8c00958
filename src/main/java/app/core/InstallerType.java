/*
 * Enumerates two installer kinds, UNKNOWN and ANDROID_FIREBASE, with no extra state.
 */
package app.core;

public enum InstallerType {
    UNKNOWN,
    ANDROID_FIREBASE;

    private InstallerType() {
    }
}
