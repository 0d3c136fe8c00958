package app.core;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ClassNameCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * Check-then-put isn't atomic; two threads may both compute a name, and the later put writes
     * the same value.
     */
    public static final String nameOf(EmptyMarker emptyMarker) {
        SH.v(emptyMarker, "<this>");
        ConcurrentHashMap concurrentHashMap = cache;
        String string = (String) concurrentHashMap.get(emptyMarker);
        if (string == null) {
            string = Launcher.javaClass(emptyMarker).getName();
            concurrentHashMap.put(emptyMarker, string);
        }
        return string;
    }
}
