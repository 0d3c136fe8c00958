/*
 * Immutable value key in which two keys are equal only when name, path, major and minor all match.
 * Null strings compare via Objects.equals, and hashCode hashes the same four fields.
 */
package app.core;

import java.util.Objects;

public final class CacheKey2 {
    public final String name;
    public final String path;
    public final int major, minor;
    public CacheKey2(String name, int major, int minor, String path) {
        this.name = name;
        this.path = path;
        this.major = major;
        this.minor = minor;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CacheKey2)) return false;
        var other = (CacheKey2) obj;
        return major == other.major
            && minor == other.minor
            && Objects.equals(name, other.name)
            && Objects.equals(path, other.path);
    }
    @Override
    public final int hashCode() {
        return Objects.hash(name, path, major, minor);
    }

}
