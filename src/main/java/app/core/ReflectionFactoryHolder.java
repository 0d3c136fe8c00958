package app.core;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionSupport factory;

    public static BeanDefinition kotlinClassOf(Class jClass) {
        return new BeanDefinition(jClass);
    }

    static {
        ReflectionSupport factoryImpl = null;

        // Uses the kotlin-reflect implementation when it can be loaded. Otherwise it falls back to
        // a plain ReflectionSupport.
        try {
            factoryImpl = (ReflectionSupport) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            ;
        }

        if (factoryImpl == null) {
            factoryImpl = new ReflectionSupport();
        }

        // factory is never null.
        factory = factoryImpl;
    }
}
