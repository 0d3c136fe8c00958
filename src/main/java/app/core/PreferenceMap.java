/*
 * Preference store keyed by PreferenceKey that can be frozen: reads always work, while set throws
 * once the frozen flag is true. The LinkedHashMap keeps insertion order and also drives equality,
 * hashing and the printed form.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceMap {

    public final LinkedHashMap map;

    public final AtomicBoolean frozen;

    public final Object get(PreferenceKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.get(key);
    }

    public final void set(PreferenceKey key, Object obj) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Freezing is checked before anything else, so even a removal fails on a frozen map.
        if (this.frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
        // A null value means the key is deleted rather than mapped to null.
        if (obj == null) {
            if (!this.frozen.get()) {
                this.map.remove(key);
                return;
            }
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
        if (obj instanceof Set) {
            LinkedHashMap linkedHashMap = this.map;
            // Set values are stored as unmodifiable sets built from the given value, so readers
            // cannot change the stored set through the map.
            Set unmodifiableSet = Collections.unmodifiableSet(CollectionUtils.toSet((Iterable) obj));
            Intrinsics.checkNotNullExpressionValue(unmodifiableSet, "unmodifiableSet(value.toSet())");
            linkedHashMap.put(key, unmodifiableSet);
            return;
        }
        this.map.put(key, obj);
    }

    public final boolean equals(Object obj) {
        if (obj instanceof PreferenceMap) {
            return Intrinsics.areEqual(this.map, ((PreferenceMap) obj).map);
        }
        return false;
    }

    public final int hashCode() {
        return this.map.hashCode();
    }

    public final String toString() {
        return CollectionUtils.joinToString(this.map.entrySet(), ",\n", "{\n", "\n}", EntryFormatter.INSTANCE, 24);
    }

    public PreferenceMap(boolean z) {
        this(new LinkedHashMap(), z);
    }

    public PreferenceMap(LinkedHashMap linkedHashMap, boolean z) {
        this.map = linkedHashMap;
        // The caller decides at construction whether the map starts frozen.
        this.frozen = new AtomicBoolean(z);
    }
}
