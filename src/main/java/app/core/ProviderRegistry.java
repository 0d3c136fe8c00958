/*
 * Indexes provider specs by their key in a concurrent map; DEFAULT is built from two predefined
 * specs.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class ProviderRegistry {
    public static final ProviderRegistry DEFAULT = new ProviderRegistry(
            new DialogUtils(
                    24
            ),
            DialogUtils.DEFAULT_FLAGS
    );
    public final ConcurrentHashMap providers = new ConcurrentHashMap();

    public ProviderRegistry(
            ProviderSpec... providerspecArr
    ) {
        // Specs are stored in argument order, so a later spec with the same key replaces an
        // earlier one, and a null key makes ConcurrentHashMap throw.
        for (ProviderSpec providerspec : providerspecArr) {
            providers.put(
                    providerspec.key(),
                    providerspec
            );
        }
    }
}
