/*
 * Looks up the JVM class name for a Kotlin class and caches it in a static concurrent map keyed by
 * the KClass.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;

public abstract class ClassNameCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static final String nameOf(KClass emptyMarker) {
        Intrinsics.checkNotNullParameter(emptyMarker, "<this>");
        ConcurrentHashMap concurrentHashMap = cache;
        String string = (String) concurrentHashMap.get(emptyMarker);
        // Get and put are separate steps, so two threads may both compute the name, but both store
        // the same string for the same class.
        if (string == null) {
            string = JvmClassMappingKt.getJavaClass(emptyMarker).getName();
            concurrentHashMap.put(emptyMarker, string);
        }
        return string;
    }
}
