package app.core;

/** Int comparison as the copied code calls it (kotlin.jvm.internal.Intrinsics.compare). */
public final class at0 {
    private at0() {
    }

    public static int d(int first, int second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }
}
