package app.core;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

/**
 * Short names for the Kotlin null and equality checks; each hands on to kotlin.jvm.internal.Intrinsics.
 */
public final class SH {
    private SH() {
    }

    /** checkNotNullParameter */
    public static void v(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** checkNotNullExpressionValue */
    public static void u(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** throwUninitializedPropertyAccessException */
    public static void V(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** areEqual */
    public static boolean f(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** compare */
    public static int z(int first, int second) {
        return Intrinsics.compare(first, second);
    }

    /** checkNotNull */
    public static void q(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** checkNotNull that hands the value back (Preconditions style). */
    public static <T> T s(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /** checkRadix: fails unless the radix is within 2..36. */
    public static int w(int radix) {
        return CharsKt.checkRadix(radix);
    }

    /** buildSet's build: the finished, read-only set. */
    public static <E> Set<E> g(Set<E> builder) {
        return SetsKt.build(builder);
    }
}
