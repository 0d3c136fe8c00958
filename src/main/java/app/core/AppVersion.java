/*
 * Fixed version value object: every instance holds the same packed number and is ordered, compared
 * and hashed by it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AppVersion implements Comparable {
    public static final AppVersion INSTANCE = new AppVersion();

    public final int version;

    public AppVersion() {
        // major * 65536 + minor * 256 + patch for 2.3.21
        this.version = 131861;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        AppVersion appVersion = (AppVersion) obj;
        Intrinsics.checkNotNullParameter(appVersion, "other");
        // The subtraction cannot overflow because both packed values stay far below the int range;
        // a negative result means this version is older.
        return this.version - appVersion.version;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppVersion)) {
            obj = null;
        }
        AppVersion appVersion = (AppVersion) obj;
        if (appVersion == null) {
            return false;
        }
        return this.version == appVersion.version;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.version;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text is fixed and is not derived from the version field.
        return "2.3.21";
    }
}
