package app.core;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * Kotlin's reflection factory under the name the copied code uses (the same one as
 * ReflectionFactoryHolder.factory).
 */
public final class Reflection {
    public static final ReflectionFactory factory = ReflectionFactoryHolder.factory;
}
