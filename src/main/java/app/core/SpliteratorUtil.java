/*
 * Static pass-throughs to LocaleList methods, plus one helper that builds a Spliterator over a
 * collection with fixed characteristics.
 */
package app.core;

import android.os.LocaleList;

import java.util.Locale;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * LocaleList helpers used by LocaleListWrapper.
 */
public final class SpliteratorUtil {
    private SpliteratorUtil() {
    }

    public static boolean localeListEquals(LocaleList localeList, Object other) {
        return localeList.equals(other);
    }

    public static Locale firstLocale(LocaleList localeList) {
        // LocaleList keeps locales in preference order, so index 0 is the preferred locale.
        return localeList.get(0);
    }

    public static boolean isEmpty(LocaleList localeList) {
        return localeList.isEmpty();
    }

    public static String asString(LocaleList localeList) {
        return localeList.toString();
    }

    /** Spliterator of an immutable collection: ordered, sized, no nulls, immutable. */
    public static Spliterator forCollection(Collection collection) {
        // Spliterators.spliterator takes its size from the collection and adds SIZED and SUBSIZED
        // itself. The flags passed are promises that are not checked, so the collection must hold
        // no nulls and must not change while it is traversed.
        return Spliterators.spliterator(collection, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }
}
