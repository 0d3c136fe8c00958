package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Kept by a transport for its calls: refreshable is refreshed and lock released when a call
 * starts. activeCalls are the calls in progress; when the last one ends, manager schedules
 * idleTask. buildFrom makes an ImmutableTree from keys (sorted here) and their values in a map.
 */
public class ScopeRegistry {
    public final Object refreshable;
    public final Object lock;
    public Object activeCalls = new HashSet();
    public Object idleTask;
    public Object manager;

    public ScopeRegistry(Object refreshable, Object lock) {
        this.refreshable = refreshable;
        this.lock = lock;
    }

    public static ImmutableTree buildFrom(List keys, Map values, Comparator comparator) {
        List sorted = new ArrayList(keys);
        Collections.sort(sorted, comparator);
        Object[] keyArray = sorted.toArray();
        Object[] valueArray = new Object[keyArray.length];
        for (int i = 0; i < keyArray.length; i++) {
            valueArray[i] = values.get(keyArray[i]);
        }
        return new ArrayNode(comparator, keyArray, valueArray);
    }
}
