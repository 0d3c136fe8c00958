/*
 * Keeps extra values in a LinkedHashMap; two instances are equal when their maps hold equal
 * entries, whatever the subclass or insertion order.
 */
package app.core;

import java.util.LinkedHashMap;

/**
 * Extra values kept by key, in insertion order.
 */
public abstract class BaseExtras {
    public final LinkedHashMap map = new LinkedHashMap();

    public final Object get(Object key) {
        return this.map.get(key);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof BaseExtras) && this.map.equals(((BaseExtras) obj).map);
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }
}
