package app.core;

public final class TypeRegistry {

    public static final TypeAdapter[] TYPE_ADAPTERS;

    static {
        // Built once during class initialization.
        ClassTypeAdapter adapter = new ClassTypeAdapter(TypeRegistry.class);
        Reflection.factory.getClass();
        TYPE_ADAPTERS = new TypeAdapter[]{adapter};
    }
}
