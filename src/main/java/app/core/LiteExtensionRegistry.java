/*
 * Provides a lazily created, process-wide registry singleton using double-checked locking on a
 * volatile field. The first caller looks up a registry class and reflectively calls its static
 * getEmptyRegistry. If the class is absent, the call fails or it returns null, the shared EMPTY
 * registry is used instead, and whichever result is chosen is cached for all later calls.
 */
package app.core;

import java.util.Collections;

public final class LiteExtensionRegistry {
    public static volatile LiteExtensionRegistry instance;
    public static final LiteExtensionRegistry EMPTY = new LiteExtensionRegistry();

    static {
        Collections.EMPTY_MAP.getClass();
    }

    public static LiteExtensionRegistry getInstance() {
        LiteExtensionRegistry extensionRegistryInvoke = instance;
        if (extensionRegistryInvoke == null) {
            synchronized (LiteExtensionRegistry.class) {
                // Re-reads under the lock so only one thread builds and publishes the instance.
                extensionRegistryInvoke = instance;
                if (extensionRegistryInvoke == null) {
                    // uses the registry class's own empty registry when that class is available
                    Class cls = RegistryClassLookup.registryClass;
                    extensionRegistryInvoke = null;
                    if (cls != null) {
                        try {
                            // A ClassCastException from this cast is caught below too, so an
                            // incompatible result also falls back to EMPTY.
                            extensionRegistryInvoke = (LiteExtensionRegistry) cls.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
                        } catch (Exception unused) {
                        }
                    }
                    if (extensionRegistryInvoke == null) {
                        extensionRegistryInvoke = EMPTY;
                    }
                    instance = extensionRegistryInvoke;
                }
            }
        }
        return extensionRegistryInvoke;
    }
}
