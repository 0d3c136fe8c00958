/*
 * Value key for a cache, equal to another key only when both the key string and the extras map are
 * equal.
 */
package app.core;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class CacheKey {

    public final String key;

    public final Map extras;

    public CacheKey(String key, Map map) {
        this.key = key;
        this.extras = MapUtils.copyOf(map);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof CacheKey) && Intrinsics.areEqual(this.key, ((CacheKey) obj).key) && Intrinsics.areEqual(this.extras, ((CacheKey) obj).extras)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the key's hash times 31 with the extras hash, so it uses the same two fields that
        // equals compares.
        return this.extras.hashCode() + (this.key.hashCode() * 31);
    }

    public final String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }
}
