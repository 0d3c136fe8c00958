/*
 * Wraps kotlin.collections calls in static methods taking the argument orders call sites use. Some
 * reverse Kotlin's order by putting the comparator, count or index first. Several names share one
 * behaviour, such as sortedWith and sortWith, getOrNull and getTabAt, or plus and concat. The
 * ArrayList-returning variants copy the result into a fresh list that callers may mutate.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The kotlin.collections functions under the names and argument orders the code calls; each hands
 * on to kotlin.collections.CollectionsKt.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** sortedWith: a sorted copy, stable. */
    public static <T> List<T> sortedWith(Comparator<? super T> comparator, Iterable<? extends T> items) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /**
     * Despite the name, this returns a sorted copy and leaves items unchanged, exactly as
     * sortedWith does.
     */
    public static <T> List<T> sortWith(Comparator<? super T> comparator, Iterable<? extends T> items) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** joinToString; mask is the default-argument mask (a null prefix or postfix is empty). */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        // mask is never read. limit -1 means no truncation, so the "..." marker is never appended.
        // A null transform appends each element itself, or its toString.
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> boolean contains(Iterable<? extends T> items, T element) {
        return CollectionsKt.contains(items, element);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** take(n) */
    public static <T> List<T> takeFirst(Iterable<? extends T> items, int n) {
        // A negative n throws IllegalArgumentException. An n past the size returns every element,
        // so takeFirst(list of 3, 10) gives all 3.
        return CollectionsKt.take(items, n);
    }

    public static <T> List<T> takeLast(List<? extends T> list, int n) {
        // As with takeFirst, a negative n throws, and an n of at least the size returns the whole
        // list.
        return CollectionsKt.takeLast(list, n);
    }

    public static <T> List<T> drop(int n, Iterable<? extends T> items) {
        // n comes first here. A negative n throws, and an n at or past the size gives an empty
        // list.
        return CollectionsKt.drop(items, n);
    }

    /** The two lists one after the other. */
    public static <T> List<T> plusLists(Collection<? extends T> first, Iterable<? extends T> second) {
        // The result is the list Kotlin builds; plus and concat below copy it into an ArrayList
        // instead.
        return CollectionsKt.plus(first, second);
    }

    public static <T> ArrayList<T> plus(Collection<? extends T> first, Iterable<? extends T> second) {
        return new ArrayList<T>(CollectionsKt.plus(first, second));
    }

    public static <T> ArrayList<T> concat(Collection<? extends T> first, Iterable<? extends T> second) {
        return new ArrayList<T>(CollectionsKt.plus(first, second));
    }

    /** plus(element) */
    public static <T> ArrayList<T> append(Collection<? extends T> items, T element) {
        // The capacity is sized one past items, so adding the element never has to grow the
        // backing array.
        ArrayList<T> result = new ArrayList<T>(items.size() + 1);
        result.addAll(items);
        result.add(element);
        return result;
    }

    public static <T> T getOrNull(int index, List<? extends T> list) {
        // The index comes first. An index below 0 or at or past the size gives null instead of
        // throwing.
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> T getTabAt(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** The elements of first also in second, in first's order, without repeats. */
    public static <T> ArrayList<T> intersect(Collection<? extends T> first, Iterable<? extends T> second) {
        // Kotlin's intersect returns a set, and copying it keeps its iteration order in an
        // ArrayList.
        return new ArrayList<T>(CollectionsKt.intersect(first, second));
    }

    public static <T> ArrayList<T> toMutableList(Collection<? extends T> items) {
        // This is a shallow copy, so the list is new but its elements are shared with items.
        return new ArrayList<T>(items);
    }

    public static <T> ArrayList<T> toMutableArrayList(Collection<? extends T> items) {
        return new ArrayList<T>(items);
    }

    public static <T> List<T> copyOf(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return CollectionsKt.listOf(items);
    }
}
