package app.core;

/**
 * Finds the full protobuf ExtensionRegistry class once. It is null when only the lite runtime is
 * present, and callers then fall back to their own empty registry.
 */
public final class RegistryClassLookup {
    public static final Class registryClass = lookup();

    private static Class lookup() {
        try {
            return Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
