/*
 * Holds one ReflectionFactory chosen when the class loads, and wraps Java classes as Kotlin class
 * references.
 */
package app.core;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionFactory factory;

    /**
     * Builds a new ClassReference on each call instead of going through factory.
     */
    public static KClass kotlinClassOf(Class jClass) {
        return new ClassReference(jClass);
    }

    static {
        ReflectionFactory factoryImpl = null;

        // Uses the kotlin-reflect implementation when it can be loaded. Otherwise it falls back to
        // a plain ReflectionFactory.
        try {
            factoryImpl = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            ;
        }

        // Reached when the implementation class could not be loaded or created, or could not be
        // cast.
        if (factoryImpl == null) {
            factoryImpl = new ReflectionFactory();
        }

        factory = factoryImpl;
    }
}
