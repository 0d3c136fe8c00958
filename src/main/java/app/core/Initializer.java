package app.core;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument function, Kotlin's () -> R.
 */
public interface Initializer<R> extends Function0<R> {
}
