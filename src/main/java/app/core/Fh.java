package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Short names for kotlin.collections functions; each hands on to kotlin.collections.CollectionsKt.
 */
public final class Fh {
    private Fh() {
    }

    /** toMutableList */
    public static <T> List<T> D0(Collection<? extends T> items) {
        return new ArrayList<T>(items);
    }

    /** distinct */
    public static <T> List<T> e0(Iterable<? extends T> items) {
        return CollectionsKt.distinct(items);
    }

    /** joinToString; mask is the default-argument mask (a null prefix or postfix is empty). */
    public static <T> String p0(Iterable<? extends T> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }

    /** plus */
    public static <T> List<T> s0(Collection<? extends T> first, Iterable<? extends T> second) {
        return CollectionsKt.plus(first, second);
    }

    /** sortedWith */
    public static <T> List<T> v0(Comparator<? super T> comparator, Iterable<? extends T> items) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** take */
    public static <T> List<T> w0(Iterable<? extends T> items, int n) {
        return CollectionsKt.take(items, n);
    }
}
