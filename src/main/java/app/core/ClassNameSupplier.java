/*
 * A bound reference whose invocation returns the simple class name of its receiver.
 */
package app.core;

public final class ClassNameSupplier extends ReferenceBase implements kB {
    @Override
    public final Object invoke() {
        return this.receiver.getClass().getSimpleName();
    }

    @Override
    public final Marker getAppState() {
        // Touches the shared reflection factory and then returns this reference itself.
        ReflectionFactoryHolder.factory.getClass();
        return this;
    }

    public ClassNameSupplier(Object target, Class ownerClass, String name, String signature, int flags) {
        super(target, ownerClass, name, signature, flags);
    }
}
