/*
 * Exposes a one-element KClass array whose single entry refers to TypeRegistry itself, built once
 * in the static initializer.
 */
package app.core;

import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;

public final class TypeRegistry {

    public static final KClass[] TYPE_ADAPTERS;

    static {
        ClassReference adapter = new ClassReference(TypeRegistry.class);
        Reflection.factory.getClass();
        TYPE_ADAPTERS = new KClass[]{adapter};
    }
}
