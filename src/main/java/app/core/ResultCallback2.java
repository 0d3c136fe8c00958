package app.core;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function, Kotlin's (P) -> R.
 */
public interface ResultCallback2<P, R> extends Function1<P, R> {
}
