/*
 * Forwards to Kotlin's comparison helpers and Flow.launchIn, so Java code can call them by short
 * names.
 */
package app.core;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Short names for compareBy, compareValues and Flow.launchIn.
 */
public final class Tm {
    private Tm() {
    }

    /** compareBy(first, second) */
    public static <T> Comparator<T> j(Function1<? super T, ? extends Comparable<?>> first, Function1<? super T, ? extends Comparable<?>> second) {
        // Orders by first and falls back to second only when the values from first compare equal.
        return ComparisonsKt.compareBy(first, second);
    }

    /** compareValues */
    public static int k(Comparable a, Comparable b) {
        // A null sorts before any non-null value, and two nulls compare equal.
        return ComparisonsKt.compareValues(a, b);
    }

    /** flow.launchIn(scope) */
    public static <T> Job K(Flow<? extends T> flow, CoroutineScope scope) {
        return FlowKt.launchIn(flow, scope);
    }
}
