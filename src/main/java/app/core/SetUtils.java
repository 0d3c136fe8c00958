/*
 * Thin static wrappers that pass each call straight to the matching kotlin.collections function,
 * so Java code can build sets and lists from arrays and iterables. The class keeps no state and
 * cannot be instantiated.
 */
package app.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * Array and set functions from kotlin.collections under the names the code calls.
 */
public final class SetUtils {
    private SetUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... items) {
        return SetsKt.setOf(items);
    }

    /** array.sortedWith(comparator) */
    public static <T> List<T> sortedWith(T[] items, Comparator<? super T> comparator) {
        return ArraysKt.sortedWith(items, comparator);
    }

    public static <T> List<T> toList(T[] items) {
        return ArraysKt.toList(items);
    }

    /** arrayListOf(items...) */
    public static <T> ArrayList<T> toArrayList(T[] items) {
        return CollectionsKt.arrayListOf(items);
    }

    /**
     * Gives a read-only Set of the iterable's elements; duplicate elements collapse to a single
     * entry.
     */
    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
